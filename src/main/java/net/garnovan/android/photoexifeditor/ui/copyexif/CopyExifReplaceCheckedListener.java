/*
 * Checked-change listener that relays the button and its new checked state, on every toggle, to
 * the owning dialog's onReplaceToggled method.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.widget.CompoundButton;

public final class CopyExifReplaceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CopyExifDialog owner;

    public CopyExifReplaceCheckedListener(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
        owner.onReplaceToggled(button, isChecked);
    }
}
