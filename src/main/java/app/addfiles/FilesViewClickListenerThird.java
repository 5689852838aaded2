/*
 * Routes a click to the held dialog's onClearClicked, passing the clicked view along; the dialog
 * reference is final and set once at construction.
 */
package app.addfiles;

import android.view.View;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

public final class FilesViewClickListenerThird implements View.OnClickListener {

    public final AddFilesDialog callback;

    public FilesViewClickListenerThird(AddFilesDialog dialog) {
        this.callback = dialog;
    }

    @Override
    public final void onClick(View view) {
        callback.onClearClicked(view);
    }
}
