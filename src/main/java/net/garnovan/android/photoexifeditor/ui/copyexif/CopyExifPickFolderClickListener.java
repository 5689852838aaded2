/*
 * Click listener that passes every click, with its view, to the owning dialog's onPickTreeClick
 * method.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.view.View;

public final class CopyExifPickFolderClickListener implements View.OnClickListener {
    public final CopyExifDialog owner;

    public CopyExifPickFolderClickListener(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        owner.onPickTreeClick(view);
    }
}
