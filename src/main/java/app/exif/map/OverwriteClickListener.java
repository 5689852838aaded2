/*
 * Handles the overwrite confirmation's positive button by asking GpsCopyPasteDialog to store the
 * location over the existing entry, then run the pending feedback action.
 */
package app.exif.map;

import android.content.DialogInterface;

public final class OverwriteClickListener implements DialogInterface.OnClickListener {
    public final GpsCopyPasteDialog owner;
    public final Runnable runnable;

    public OverwriteClickListener(GpsCopyPasteDialog owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GpsCopyPasteDialog.handleOverwrite(owner, runnable, dialog, which);
    }
}
