/*
 * Holds the activity and, on each click, calls PhotoMapActivity's static callOnSaveButtonClick
 * with that activity and the clicked view.
 */
package callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Save button click handler of the map activity.
 */
public final class PhotoMapSaveClickListener implements View.OnClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapSaveClickListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhotoMapActivity.callOnSaveButtonClick(this.activity, view);
    }
}
