/*
 * Receives an activity result, casts it to a raw List and hands it to the dialog's onFilesPicked;
 * a null result passes through as null, any other type throws ClassCastException.
 */
package app.addfiles;

import java.util.List;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;
import androidx.activity.result.ActivityResultCallback;

public final class ListResultCallback implements ActivityResultCallback {

    public final AddFilesDialog dialog;

    public ListResultCallback(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onActivityResult(Object result) {
        dialog.onFilesPicked((List) result);
    }
}
