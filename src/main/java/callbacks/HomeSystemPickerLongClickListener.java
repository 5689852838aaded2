/*
 * Calls HomeActivity's static forwardCameraClick with the stored activity and the view, and
 * returns its answer. Returning true consumes the long press, so no ordinary click follows.
 */
package callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.HomeActivity;

/**
 * Forwards long presses on the open-photo button to the activity, which launches the camera.
 */
public final class HomeSystemPickerLongClickListener implements View.OnLongClickListener {
    public final HomeActivity activity;

    public HomeSystemPickerLongClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        return HomeActivity.forwardCameraClick(this.activity, view);
    }
}
