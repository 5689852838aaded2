package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

import results.Result;
import results.ResultCallback;

public final class PhotoMapResultListener implements ResultCallback {
    public final PhotoMapActivity activity;

    public PhotoMapResultListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        PhotoMapActivity.callReportFirstPhoto(this.activity, result);
    }
}
