/*
 * Stand-in for the app's native helper library libexif1.so, built from Debian's libexif.
 * HeifNative loads it with System.loadLibrary("exif1"); it only links Debian's libexif.
 */
#include <libexif/exif-tag.h>

/* One trivial function that references libexif, so the library stays linked. */
const char *heif_stub_exif1_orientation_name(void) {
    return exif_tag_get_name(EXIF_TAG_ORIENTATION);
}
