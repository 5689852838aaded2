/*
 * Stand-in for the app's native HEIF libraries, built from Debian's libraries: the size holder
 * that the natives of HeifNative (stubs/native/heif_jni.c) fill with the decoded image's width
 * and height. It starts empty (0 x 0).
 */
package net.garnovan.android.libheif;

public class HeifSize {
    public int width;
    public int height;

    /**
     * Takes no arguments, so a holder can be created first and then passed to a native call to be
     * filled.
     */
    public HeifSize() {
    }
}
