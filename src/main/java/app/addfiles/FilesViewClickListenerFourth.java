/*
 * Routes a click to the held dialog's launchOpenDocumentTree, passing the clicked view along; the
 * dialog reference is final and set once at construction.
 */
package app.addfiles;

import android.view.View;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

public final class FilesViewClickListenerFourth implements View.OnClickListener {

    public final AddFilesDialog callback;

    public FilesViewClickListenerFourth(AddFilesDialog dialog) {
        callback = dialog;
    }

    @Override
    public final void onClick(View it) {
        callback.launchOpenDocumentTree(it);
    }
}
