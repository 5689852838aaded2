/*
 * Keeps the photos chosen as copy targets and a flat list of tag rows read from a source photo.
 * loadPhoto rebuilds the rows and records the photo; addPhoto and removePhotos keep selectedPhotos
 * and every row's photo list in step. Rows are built with the photos selected at load time, so
 * later selection changes go through these methods.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import android.util.Log
import app.exif.Photo
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType

class CopyExifManager {
    var lastPhoto: Photo? = null
        private set
    val selectedPhotos = arrayListOf<Photo>()
    val tagItems = arrayListOf<TagItem>()

    private fun buildTagItems(photo: Photo, tagDirectories: List<TagDirectory>) {
        // Metadata other than JPEG or TIFF yields no directories, leaving tagItems empty.
        val entries = when (val src = photo.tagNode) {
            is JpegImageMetadata -> src.exif?.directories ?: emptyList()
            is TiffImageMetadata -> src.directories ?: emptyList()
            else -> emptyList()
        }
        tagItems.clear()
        for (groupItem in entries) {
            // Each directory adds a header row first; it is taken out again at the end if none of
            // its tags is kept.
            val tagItem = TagItem(groupItem)
            tagItems.add(tagItem)
            var isNeeded = false
            if (groupItem is TiffImageMetadata.Directory) {
                val tagDir = TiffDirectoryType.getExifDirectoryType(groupItem.type)
                Log.d(TAG, "Directory: ${tagDir.name}")
                for (item in groupItem.items) {
                    val tagId = TagItem.groupIdOf(item)
                    // Flags come from the directory whose name matches case-insensitively, else
                    // from the entry named EXIF.
                    val tagDirFlags = tagDirectories.firstOrNull {
                        it.name.equals(tagDir.name, ignoreCase = true)
                    } ?: tagDirectories.firstOrNull {
                        it.name == "EXIF"
                    }
                    val tagFlag = tagDirFlags?.tagFlags?.firstOrNull { tagFlag ->
                        tagFlag.id == tagId
                    }
                    Log.d(TAG, "+ Read metadata: $item, tagId: $tagId, flag: $tagFlag")
                    // A tag with no flag entry gets writable 0, so the check below drops it.
                    val itemTag = when (tagFlag) {
                        is TagFlag -> TagItem(item, tagFlag.writable, tagFlag.flag)
                        else -> TagItem(item)
                    }
                    // Only writable tags that are neither protected nor unsafe are kept
                    if (itemTag.writable != 1 ||
                            itemTag.isProtected || itemTag.isUnsafe) continue
                    // Each kept row starts with all photos selected so far.
                    itemTag.photos.clear()
                    itemTag.photos.addAll(selectedPhotos)
                    tagItems.add(itemTag)
                    isNeeded = true
                }
            }
            if (!isNeeded) {
                tagItems.remove(tagItem)
            }
        }
    }

    fun addPhoto(photo: Photo) {
        if (!selectedPhotos.contains(photo)) selectedPhotos.add(photo)
        // Header rows receive the photo too; rows already holding it are skipped to avoid
        // duplicates.
        tagItems.forEach {
            if (it.photos.contains(photo)) return@forEach
            it.photos.add(photo)
        }
    }

    fun addPhotos(photos: List<Photo>) {
        photos.forEach {
            addPhoto(it)
        }
    }

    fun removePhotos(photos: List<Photo>) {
        tagItems.forEach {
            it.photos.removeAll(photos.toSet())
        }
        selectedPhotos.removeAll(photos.toSet())
    }

    fun loadPhoto(photo: Photo, tagDirectories: List<TagDirectory>) {
        buildTagItems(photo, tagDirectories)
        lastPhoto = photo
    }

    companion object {
        private const val TAG = "CopyExif"
    }
}
