/*
 * Casts an activity result to Uri and gives it to the dialog's handleUriResult; a null result
 * passes on as null, any other type throws ClassCastException.
 */
package app.addfiles;

import android.net.Uri;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;
import androidx.activity.result.ActivityResultCallback;

public final class UriResultCallback implements ActivityResultCallback {

    public final AddFilesDialog dialog;

    public UriResultCallback(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onActivityResult(Object uri) {
        dialog.handleUriResult((Uri) uri);
    }
}
