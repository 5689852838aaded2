/*
 * Holds the activity and, on each navigation click, calls BrowseActivity's static handleBackClick
 * with that activity and the clicked view. It keeps no state of its own.
 */
package app.ui.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.BrowseActivity;

/**
 * Toolbar navigation click that hands the view to the browse activity's back handler.
 */
public final class BrowseBackListener implements View.OnClickListener {
    public final BrowseActivity activity;

    public BrowseBackListener(BrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BrowseActivity.handleBackClick(this.activity, view);
    }
}
