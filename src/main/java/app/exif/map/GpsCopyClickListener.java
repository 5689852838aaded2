/*
 * Handles a click on the copy button by passing the coordinates text, the paste group view and the
 * clicked view to GpsCopyPasteDialog, which asks for a name.
 */
package app.exif.map;

import android.view.View;

public final class GpsCopyClickListener implements View.OnClickListener {
    public final GpsCopyPasteDialog owner;
    public final String text;
    public final View view;

    public GpsCopyClickListener(GpsCopyPasteDialog owner, String text, View view) {
        this.owner = owner;
        this.text = text;
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        GpsCopyPasteDialog.handleCopyClick(owner, text, view, clickedView);
    }
}
