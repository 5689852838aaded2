/*
 * A view click listener that calls the static HomeActivity.forwardPicasaClick with the activity
 * captured at construction and the clicked view.
 */
package app.ui.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeLogoClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeLogoClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.forwardPicasaClick(this.activity, view);
    }
}
