/*
 * Forwards a dialog button press to the location picker dialog, with which identifying the button,
 * such as positive or negative.
 */
package app.exif.map;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final LocationPickerDialog owner;

    public DialogClickListener2(LocationPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onDismissDialogButton(dialog, which);
    }
}
