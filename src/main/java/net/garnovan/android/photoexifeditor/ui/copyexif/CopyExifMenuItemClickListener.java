/*
 * Toolbar menu listener that delegates to the owning dialog's onMenuItemClick and returns its
 * result, which tells the toolbar whether the click was handled.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class CopyExifMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final CopyExifDialog owner;

    public CopyExifMenuItemClickListener(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return owner.onMenuItemClick(item);
    }
}
