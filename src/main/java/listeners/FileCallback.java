/*
 * A single-method interface, so callers can pass a lambda. Implementations should check which of
 * file and documentFile is non-null.
 */
package listeners;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import app.exif.ExifData;

/**
 * Answer of StorageHelper.checkWritable: the folder as a File or as a DocumentFile, and how it can
 * be written.
 */
public interface FileCallback
{
    void onResult(File file, DocumentFile documentFile, ExifData status);
}
