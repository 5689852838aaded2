/*
 * Holds the activity and passes the Boolean unchanged to HomeActivity's static
 * forwardPictureResult. Under TakePicture it is true only when the camera saved the image.
 */
package callbacks;

import androidx.activity.result.ActivityResultCallback;

import net.garnovan.android.photoexifeditor.HomeActivity;

/**
 * Hands the camera (TakePicture) result to the activity.
 */
public final class HomeResultCallback implements ActivityResultCallback<Boolean> {
    public final HomeActivity activity;

    public HomeResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean success) {
        HomeActivity.forwardPictureResult(this.activity, success);
    }
}
