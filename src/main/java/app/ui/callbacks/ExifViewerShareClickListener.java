/*
 * A click listener that passes the clicked View, as is, to showEditDialog on the activity captured
 * at construction, whatever view it is attached to.
 */
package app.ui.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerShareClickListener implements View.OnClickListener {
    public final ExifViewerActivity activity;

    public ExifViewerShareClickListener(ExifViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showEditDialog(view);
    }
}
