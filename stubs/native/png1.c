/*
 * Stand-in for the app's native helper library libpng1.so, built from Debian's libpng
 * (libpng16). HeifNative loads it with System.loadLibrary("png1"); it only links Debian's
 * libpng, which libheif_jni.so uses.
 */
#include <png.h>

/* One trivial function that references libpng, so the library stays linked. */
const char *heif_stub_png1_version(void) {
    return png_get_libpng_ver(NULL);
}
