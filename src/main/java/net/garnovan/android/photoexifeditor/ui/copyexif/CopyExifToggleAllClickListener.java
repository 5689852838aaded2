/*
 * Click listener that passes every click, with its view, to the owning dialog's onToggleAll
 * method.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.view.View;

public final class CopyExifToggleAllClickListener implements View.OnClickListener {
    public final CopyExifDialog owner;

    public CopyExifToggleAllClickListener(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        owner.onToggleAll(view);
    }
}
