/*
 * Deferred feedback step after a copy: when run, it reveals the paste group and announces the
 * copied title through GpsCopyPasteDialog's feedback method.
 */
package app.exif.map;

import android.view.View;

public final class PasteRunnable implements Runnable {
    public final GpsCopyPasteDialog owner;
    public final View view;
    public final String text;

    public PasteRunnable(GpsCopyPasteDialog owner, View view, String text) {
        this.owner = owner;
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        GpsCopyPasteDialog.handleShowCopied(owner, view, text);
    }
}
