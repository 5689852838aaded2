/*
 * A view click listener that calls the static HomeActivity.forwardPhotoMapClick with the activity
 * captured at construction and the clicked view.
 */
package app.ui.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeButtonClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeButtonClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.forwardPhotoMapClick(this.activity, view);
    }
}
