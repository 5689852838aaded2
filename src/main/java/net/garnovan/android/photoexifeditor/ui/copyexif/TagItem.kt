/*
 * Wraps one metadata item as a display row: directories are labelled by their directory type, TIFF
 * fields by keyword and text, and the flag mask yields unsafe, binary and protected states.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import app.exif.Photo
import net.garnovan.android.photoexifeditor.R
import org.apache.commons.imaging.common.ImageMetadata
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType

class TagItem(val source: ImageMetadata.ImageMetadataItem, val writable: Int = 0,
              flags: Int = 0) {
    val isDirectory = source is TiffImageMetadata.Directory
    val label = when (source) {
        is TiffImageMetadata.Directory -> TiffDirectoryType.getExifDirectoryType(source.type).name
        is TiffImageMetadata.TiffMetadataItem -> source.keyword
        else -> ""
    }
    val value = when (source) {
        is TiffImageMetadata.TiffMetadataItem -> source.text
        else -> ""
    }
    val groupId = groupIdOf(source)
    // 0xFFFF turns off the flag bit checks below
    private val noFlags = flags == 0xFFFF
    val isUnsafe = !noFlags && (flags and 0x800) == 0x800
    private val binary = !noFlags && (flags and 0x8) == 0x8
    val isProtected = !noFlags && (flags and 0x100) == 0x100
    /**
     * For example writable 1 with flags 0x100 is protected and not editable, while flags 0xFFFF
     * makes it editable.
     */
    val editable = writable == 1 && (noFlags || (!isUnsafe && !isProtected))
    /**
     * Always four slots in fixed order, holding a string resource id or -1 when that flag is
     * absent.
     */
    val flagLabels = arrayOf(
            if (writable != 1) R.string.flag_not_writable else -1,
            if (isProtected) R.string.flag_protected else -1,
            if (binary) R.string.flag_binary else -1,
            if (isUnsafe) R.string.flag_unsafe else -1
    )
    var isChecked = true
    val photos = arrayListOf<Photo>()

    companion object {
        // Returns the TIFF tag number, or 0 for any other item such as a directory.
        fun groupIdOf(item: ImageMetadata.ImageMetadataItem) = when (item) {
            is TiffImageMetadata.TiffMetadataItem -> item.tiffField.tag
            else -> 0
        }
    }
}
