package app.template

import exif.ExifTag

/**
 * Pairs an ExifTag with the title text shown for it.
 */
class TagItem(val tagInfo: ExifTag, val tagTitle: String)
