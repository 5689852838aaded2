/*
 * Holds the activity and, on each click, calls HomeActivity's static forwardSystemPickerClick with
 * that activity and the clicked view. It keeps no state of its own.
 */
package callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.HomeActivity;

/**
 * Forwards clicks on the open-photo button to the activity, which launches the system picker.
 */
public final class HomeSystemPickerClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeSystemPickerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.forwardSystemPickerClick(this.activity, view);
    }
}
