/*
 * An Exif-remove callback that passes the list it receives, along with the activity captured at
 * construction, to the static ExifViewerActivity.saveSelectedStatic.
 */
package app.ui.callbacks;

import java.util.List;

import listeners.ExifRemoveCallback;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerListCallback implements ExifRemoveCallback {
    public final ExifViewerActivity activity;

    public ExifViewerListCallback(ExifViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onExifRemove(List list) {
        ExifViewerActivity.saveSelectedStatic(this.activity, list);
    }
}
