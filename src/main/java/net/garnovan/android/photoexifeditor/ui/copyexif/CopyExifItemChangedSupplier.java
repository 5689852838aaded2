package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.CanShowAdsCheck;

/**
 * Supplier that tells the dialog the item at the captured position has changed. The position is
 * fixed when the supplier is built.
 */
public final class CopyExifItemChangedSupplier implements CanShowAdsCheck {
    public final int position;
    public final CopyExifDialog owner;

    public CopyExifItemChangedSupplier(CopyExifDialog copyExifDialog, int position) {
        owner = copyExifDialog;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        return CopyExifDialog.notifyItemChanged(owner, position);
    }
}
