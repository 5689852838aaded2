/*
 * A dialog click listener that forwards the activity, the dialog and the which value Android
 * reports, without changes, to the static HomeActivity.forwardRateConfirm.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public HomeDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity.forwardRateConfirm(this.activity, dialog, which);
    }
}
