/*
 * Passes each dialog button click, with the dialog interface and the clicked button's integer,
 * unchanged to the held dialog's saveDirectorySelection.
 */
package app.addfiles;

import android.content.DialogInterface;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final AddFilesDialog dialog;

    public DialogButtonListener(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.saveDirectorySelection(dialogInterface, i);
    }
}
