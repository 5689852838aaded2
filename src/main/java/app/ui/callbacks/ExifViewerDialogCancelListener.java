/*
 * A dialog click listener that forwards the dialog and the which value Android reports, unchanged,
 * to onExitConfirmed on the activity given at construction.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerDialogCancelListener implements DialogInterface.OnClickListener {
    public final ExifViewerActivity activity;

    public ExifViewerDialogCancelListener(ExifViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.onExitConfirmed(dialog, which);
    }
}
