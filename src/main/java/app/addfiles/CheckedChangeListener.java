/*
 * Forwards every checked-state change of a compound button, with the button and its new state, to
 * the held dialog's onLosslessChanged; it keeps no other state.
 */
package app.addfiles;

import android.widget.CompoundButton;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final AddFilesDialog dialog;

    public CheckedChangeListener(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        dialog.onLosslessChanged(compoundButton, z);
    }
}
