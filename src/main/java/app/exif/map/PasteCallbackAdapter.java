/*
 * Receives the name typed for a new copy and passes it, with the paste group view, to
 * GpsCopyPasteDialog so the location is saved and copied.
 */
package app.exif.map;

import android.view.View;

public final class PasteCallbackAdapter implements GpsCopyPasteDialog.TextEntryCallback {
    public final GpsCopyPasteDialog owner;
    public final View view;

    public PasteCallbackAdapter(GpsCopyPasteDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onTextEntered(String input) {
        GpsCopyPasteDialog.handleCopy(owner, view, input);
    }
}
