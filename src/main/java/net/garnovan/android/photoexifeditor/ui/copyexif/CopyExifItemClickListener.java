/*
 * Click listener that sends every click, with its view, to the owning PhotoViewHolder's
 * handleImageButtonClick, keeping the handling in the holder.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.view.View;

public final class CopyExifItemClickListener implements View.OnClickListener {
    public final CopyExifPresenter.PhotoViewHolder owner;

    public CopyExifItemClickListener(CopyExifPresenter.PhotoViewHolder viewHolder) {
        owner = viewHolder;
    }

    @Override
    public final void onClick(android.view.View view) {
        owner.handleImageButtonClick(view);
    }
}
