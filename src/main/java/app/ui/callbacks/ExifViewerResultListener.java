/*
 * A result callback that pairs each incoming Result with the item list fixed at construction. It
 * forwards both, with the activity, to ExifViewerActivity.selectWritablePhotoStatic; it stores the
 * list reference, so later changes to that list are seen.
 */
package app.ui.callbacks;

import java.util.List;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

import results.Result;
import results.ResultCallback;

public final class ExifViewerResultListener implements ResultCallback {
    public final ExifViewerActivity activity;
    public final List items;

    public ExifViewerResultListener(ExifViewerActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final void onResult(Result result) {
        ExifViewerActivity.selectWritablePhotoStatic(this.activity, this.items, result);
    }
}
