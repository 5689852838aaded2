/*
 * A click listener that forwards the clicked View to onBackClicked on the activity captured at
 * construction, whichever view it is attached to.
 */
package app.ui.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerViewClickListener implements View.OnClickListener {
    public final ExifViewerActivity activity;

    public ExifViewerViewClickListener(ExifViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackClicked(view);
    }
}
