package app.addfiles;

import java.util.List;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;
import result.ValueCallback;

public final class ListResultCallback implements ValueCallback {

    public final AddFilesDialog dialog;

    public ListResultCallback(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The value must be a List or null, and the list is passed on as a raw List.
     */
    @Override
    public final void onValue(Object result) {
        AddFilesDialog.onListResult(dialog, (List) result);
    }
}
