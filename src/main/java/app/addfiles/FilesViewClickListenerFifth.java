/*
 * Routes a click to the held dialog's launchOpenDocuments, passing the clicked view along; the
 * dialog reference is final and set once at construction.
 */
package app.addfiles;

import android.view.View;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

public final class FilesViewClickListenerFifth implements View.OnClickListener {

    public final AddFilesDialog callback;

    public FilesViewClickListenerFifth(AddFilesDialog dialog) {
        this.callback = dialog;
    }

    @Override
    public final void onClick(View view) {
        callback.launchOpenDocuments(view);
    }
}
