/*
 * A view click listener that calls the static HomeActivity.forwardBrowseClick with the activity
 * captured at construction and the clicked view.
 */
package app.ui.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeViewClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeViewClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.forwardBrowseClick(this.activity, view);
    }
}
