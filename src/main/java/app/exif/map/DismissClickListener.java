/*
 * Click listener that closes the held RawDataDialogFragment through onCloseClicked, which ends in
 * dismiss.
 */
package app.exif.map;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final RawDataDialogFragment dialog;

    public DismissClickListener(RawDataDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RawDataDialogFragment.onCloseClicked(this.dialog, view);
    }
}
