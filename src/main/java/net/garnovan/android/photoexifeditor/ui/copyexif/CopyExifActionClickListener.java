/*
 * Forwards clicks to the owning PhotoViewHolder's handleFilesApplyClick, passing the clicked view
 * through unchanged, so the holder keeps all the click logic.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.view.View;

public final class CopyExifActionClickListener implements View.OnClickListener {
    public final CopyExifPresenter.PhotoViewHolder owner;

    public CopyExifActionClickListener(CopyExifPresenter.PhotoViewHolder viewHolder) {
        owner = viewHolder;
    }

    @Override
    public final void onClick(android.view.View view) {
        owner.handleFilesApplyClick(view);
    }
}
