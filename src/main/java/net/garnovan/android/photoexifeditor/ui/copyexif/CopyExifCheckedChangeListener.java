/*
 * Relays each checked-state change of a CompoundButton, with the button and its new state, to the
 * owning PhotoViewHolder's handleCheckedChanged method, holding no state beyond that holder.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.widget.CompoundButton;

public final class CopyExifCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CopyExifPresenter.PhotoViewHolder owner;

    public CopyExifCheckedChangeListener(CopyExifPresenter.PhotoViewHolder viewHolder) {
        owner = viewHolder;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
        owner.handleCheckedChanged(button, isChecked);
    }
}
