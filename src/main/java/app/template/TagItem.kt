/*
 * Pairs an Apache Commons Imaging TIFF tag definition with its display title.
 */
package app.template

import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo as ExifTag

class TagItem(val tagInfo: ExifTag, val tagTitle: String)
