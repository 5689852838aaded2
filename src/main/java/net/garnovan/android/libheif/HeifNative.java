/*
 * Declares static native entry points for encoding images to HEIF, decoding HEIF to files or RGBA
 * byte arrays, and reading or writing PNG EXIF data. The class is abstract and holds no state; all
 * work happens in native code.
 */
package net.garnovan.android.libheif;

import android.content.Context;

public abstract class HeifNative {
    static {
        System.loadLibrary("jpeg1");
        System.loadLibrary("exif1");
        System.loadLibrary("png1");
        System.loadLibrary("heif_jni");
    }

    public static native int encodeFileToHeif(
            Context context, boolean lossless, int quality, boolean keepExif,
            String srcFile, String dstFile);

    public static native int decodeHeifToFile(Context context, int maxEdgeSize, String srcFile, String dstFile);

    public static native byte[] decodeHeifFile2RGBA(Context context, HeifSize inputSize, String filepath);

    public static native byte[] decodeHeifBytes2RGBA(Context context, HeifSize inputSize, byte[] rawBytes);

    public static native int writePngExif(Context context, String pngFile, String outputPngFile, byte[] exifBytes);

    public static native byte[] readPngExif1(int fd, HeifSize rotateAngle);

    public static native byte[] readPngExif(String pngFile, HeifSize rotateAngle);
}
