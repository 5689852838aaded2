/*
 * Implements the raw ActivityResultCallback. onActivityResult casts the result to Boolean, so any
 * other type throws, and passes it with the stored activity to callOnStoragePermissionResult.
 */
package callbacks;

import androidx.activity.result.ActivityResultCallback;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Answer of the folder access request; true when access was granted.
 */
public final class PhotoMapSafCallback implements ActivityResultCallback {
    public final PhotoMapActivity activity;

    public PhotoMapSafCallback(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        PhotoMapActivity.callOnStoragePermissionResult(this.activity, (Boolean) result);
    }
}
