/*
 * An activity-result callback that casts the result to Boolean and passes it, with the bound
 * activity, to PhotoMapActivity.callEnableMyLocation. A non-Boolean result throws
 * ClassCastException, and null is passed on as null.
 */
package app.ui.callbacks;

import androidx.activity.result.ActivityResultCallback;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapBooleanCallback implements ActivityResultCallback {
    public final PhotoMapActivity activity;

    public PhotoMapBooleanCallback(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object value) {
        PhotoMapActivity.callEnableMyLocation(this.activity, ((Boolean) value));
    }
}
