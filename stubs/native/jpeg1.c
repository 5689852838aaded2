/*
 * Stand-in for the app's native helper library libjpeg1.so, built from Debian's libjpeg
 * (libjpeg62-turbo). HeifNative loads it with System.loadLibrary("jpeg1"); it only links
 * Debian's libjpeg, which libheif_jni.so uses.
 */
#include <stdio.h>
#include <jpeglib.h>

/* One trivial function that references libjpeg, so the library stays linked. */
int heif_stub_jpeg1_lib_version(void) {
    struct jpeg_error_mgr err;
    jpeg_std_error(&err);
    return JPEG_LIB_VERSION;
}
