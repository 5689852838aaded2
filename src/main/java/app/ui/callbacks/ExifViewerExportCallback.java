/*
 * A file callback that captures the save request's state when it is built: the photos, a sort
 * flag, an excluded list, an overwrite flag and an output path. On result it hands all of that,
 * together with the File, DocumentFile and ExifData it receives, to the activity's
 * onSaveWritableCheck.
 */
package app.ui.callbacks;

import java.io.File;
import java.util.List;

import androidx.documentfile.provider.DocumentFile;

import app.exif.ExifData;

import listeners.FileCallback;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerExportCallback implements FileCallback {
    public final ExifViewerActivity activity;
    public final List excluded;
    public final boolean overwrite;
    public final String outputPath;
    public final List photos;
    public final boolean sortByDate;

    public ExifViewerExportCallback(ExifViewerActivity activity, List photos, boolean sortByDate, List excluded, boolean overwrite, String outputPath) {
        this.activity = activity;
        this.photos = photos;
        this.sortByDate = sortByDate;
        this.excluded = excluded;
        this.overwrite = overwrite;
        this.outputPath = outputPath;
    }

    @Override
    public final void onResult(File file, DocumentFile documentFile, ExifData exifData) {
        // The captured values are passed first, in constructor order, and the three result values
        // last; keep both orders in step when editing.
        this.activity.onSaveWritableCheck(this.photos, this.sortByDate, this.excluded, this.overwrite, this.outputPath, file, documentFile, exifData);
    }
}
