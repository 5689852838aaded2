/*
 * Handles the name dialog's OK button. It reads the EditText's current text and hands it to the
 * stored TextEntryCallback through GpsCopyPasteDialog's static helper.
 */
package app.exif.map;

import android.content.DialogInterface;
import android.widget.EditText;

public final class NameDialogClickListener implements DialogInterface.OnClickListener {
    public final GpsCopyPasteDialog.TextEntryCallback callback;
    public final EditText text;

    public NameDialogClickListener(GpsCopyPasteDialog.TextEntryCallback callback, EditText text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GpsCopyPasteDialog.handleTextConfirmed(callback, text, dialog, which);
    }
}
