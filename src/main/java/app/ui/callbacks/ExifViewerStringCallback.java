/*
 * A stateless save-as callback that hands the string it receives to the static
 * ExifViewerActivity.ignoreString.
 */
package app.ui.callbacks;

import listeners.SaveAsCallback;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerStringCallback implements SaveAsCallback {
    @Override
    public final void onSaveAs(String value) {
        ExifViewerActivity.ignoreString(value);
    }
}
