/*
 * Four states telling which write path, if any, a folder allows.
 */
package app.exif;

/**
 * How a folder can be written: as plain files, through the Storage Access Framework, through it
 * once the user grants the tree, or not at all.
 */
public enum ExifData
{
    WRITABLE,
    SAF_WRITABLE,
    SAF_NOT_WRITABLE,
    NOT_WRITABLE
}
