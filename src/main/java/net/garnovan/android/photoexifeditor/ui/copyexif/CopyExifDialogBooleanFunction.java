/*
 * Callback bound to one CopyExifDialog: it casts its argument to Boolean and returns the result of
 * CopyExifDialog$Content$Options$Toggle.onDialogToggleChanged for that dialog and value.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.Callback;

public final class CopyExifDialogBooleanFunction implements Callback {
    public final CopyExifDialog owner;

    public CopyExifDialogBooleanFunction(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final Object invoke(java.lang.Object value) {
        return CopyExifDialog$Content$Options$Toggle.onDialogToggleChanged(owner, (Boolean) value);
    }
}
