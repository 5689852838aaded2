package app.addfiles;

import android.net.Uri;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;
import result.ValueCallback;

public final class UriResultCallback implements ValueCallback {

    public final AddFilesDialog dialog;

    public UriResultCallback(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The value must be a Uri or null. Any other type makes the cast throw.
     */
    @Override
    public final void onValue(Object uri) {
        AddFilesDialog.onUriResult(dialog, (Uri) uri);
    }
}
