/*
 * Forwards a dialog cancel, such as from the back key or a tap outside, to the location picker
 * dialog's dismiss handler.
 */
package app.exif.map;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final LocationPickerDialog owner;

    public CancelListener(LocationPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.onDismissDialog(dialog);
    }
}
