/*
 * Click listener that passes every click, with its view, to the owning dialog's onPickFilesClick
 * method.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.view.View;

public final class CopyExifPickFilesClickListener implements View.OnClickListener {
    public final CopyExifDialog owner;

    public CopyExifPickFilesClickListener(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        owner.onPickFilesClick(view);
    }
}
