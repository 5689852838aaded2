/*
 * A view click listener that hands the activity captured at construction and the clicked view to
 * the static PhotoMapActivity.callOnNotificationButtonClick.
 */
package app.ui.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapButtonClickListener implements View.OnClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapButtonClickListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhotoMapActivity.callOnNotificationButtonClick(this.activity, view);
    }
}
