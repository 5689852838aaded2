/*
 * Stateless producer whose every invoke returns the result of the static getDialogTitle.
 */
package app.addfiles;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

import functions.Producer;

public final class DialogTitleSupplier implements Producer {

    @Override
    public final Object invoke() {
        return AddFilesDialog.getDialogTitle();
    }
}
