/*
 * Supplies the dialog's view on demand: each invoke calls the static getDialogView with the held
 * dialog and returns its result, without caching it.
 */
package app.addfiles;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

import functions.Producer;

public final class DialogSupplier implements Producer {

    public final AddFilesDialog dialog;

    public DialogSupplier(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        return AddFilesDialog.getDialogView(dialog);
    }
}
