/*
 * Lets the dialog's static runDialogTask be scheduled as a Runnable; each run calls it with the
 * dialog given at construction.
 */
package app.addfiles;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

public final class DialogRunnable implements Runnable {

    public final AddFilesDialog dialog;

    public DialogRunnable(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        AddFilesDialog.runDialogTask(dialog);
    }
}
