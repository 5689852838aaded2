package app.addfiles;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

import functions.LoadCallback;
import model.MediaItem;

public final class DialogResultCallback implements LoadCallback {

    public final AddFilesDialog dialog;

    public DialogResultCallback(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * p1 must be an Integer and p2 a MediaItem, or the casts throw.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return AddFilesDialog.onDialogResult(dialog, (Integer) p1, (MediaItem) p2);
    }
}
