/*
 * A dialog click listener that forwards the activity, the dialog and the reported which value,
 * unchanged, to the static PhotoMapActivity.callOnLeaveConfirmed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapDialogClickListener implements DialogInterface.OnClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapDialogClickListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoMapActivity.callOnLeaveConfirmed(this.activity, dialog, which);
    }
}
