/*
 * Routes a click to the held dialog's onCloseClicked, passing the clicked view along; the dialog
 * reference is final and set once at construction.
 */
package app.addfiles;

import android.view.View;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

public final class FilesViewClickListenerAlt implements View.OnClickListener {

    public final AddFilesDialog callback;

    public FilesViewClickListenerAlt(AddFilesDialog dialog) {
        callback = dialog;
    }

    @Override
    public final void onClick(View it) {
        callback.onCloseClicked(it);
    }
}
