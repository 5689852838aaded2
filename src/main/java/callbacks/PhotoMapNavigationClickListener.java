/*
 * Holds the activity and, on each click, calls PhotoMapActivity's static callOnLocationButtonClick
 * with that activity and the clicked view. It keeps no other state.
 */
package callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Toolbar navigation click: up one album, else up to the parent screen.
 */
public final class PhotoMapNavigationClickListener implements View.OnClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapNavigationClickListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhotoMapActivity.callOnLocationButtonClick(this.activity, view);
    }
}
