package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.CanShowAdsCheck;

/**
 * Supplier that runs the dialog's init step when invoked and returns its result.
 */
public final class CopyExifInitSupplier implements CanShowAdsCheck {
    public final CopyExifDialog owner;

    public CopyExifInitSupplier(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final Object invoke() {
        return CopyExifDialog.onInit(owner);
    }
}
