/*
 * Receives the new name typed for a saved location and hands it, with that entry, to
 * PasteItemCallback, which stores it and refreshes the list.
 */
package app.exif.map;

import app.exif.MetadataSet;

public final class PasteCallbackWrapper implements GpsCopyPasteDialog.TextEntryCallback {
    public final PasteItemCallback owner;
    public final MetadataSet entry;

    public PasteCallbackWrapper(PasteItemCallback owner, MetadataSet entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void onTextEntered(String input) {
        PasteItemCallback.applyNameStatic(owner, entry, input);
    }
}
