package app.ui.callbacks;

import contracts.ValueCallback;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapBooleanCallback implements ValueCallback {
    public final PhotoMapActivity activity;

    public PhotoMapBooleanCallback(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValue(Object value) {
        PhotoMapActivity.callEnableMyLocation(this.activity, ((Boolean) value));
    }
}
