/*
 * Click listener that passes each click, with its view, to RemoveExifDialog.onCloseButtonClick for
 * the dialog it holds.
 */
package app.exif.map;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final RemoveExifDialog dialog;

    public CloseClickListener(RemoveExifDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RemoveExifDialog.onCloseButtonClick(this.dialog, view);
    }
}
