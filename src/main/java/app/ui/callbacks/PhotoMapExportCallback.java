/*
 * A file callback that keeps the path of the request it was built for. When the File, DocumentFile
 * and ExifData arrive, it forwards them, with that path and the activity, to
 * PhotoMapActivity.callHandleWriteAccessResult.
 */
package app.ui.callbacks;

import java.io.File;

import app.exif.ExifData;

import androidx.documentfile.provider.DocumentFile;

import listeners.FileCallback;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapExportCallback implements FileCallback {
    public final PhotoMapActivity activity;
    public final String path;

    public PhotoMapExportCallback(PhotoMapActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onResult(File file, DocumentFile documentFile, ExifData exifData) {
        PhotoMapActivity.callHandleWriteAccessResult(this.activity, this.path, file, documentFile, exifData);
    }
}
