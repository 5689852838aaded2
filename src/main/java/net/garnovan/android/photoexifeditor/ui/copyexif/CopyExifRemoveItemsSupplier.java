package net.garnovan.android.photoexifeditor.ui.copyexif;

import java.util.ArrayList;

import functions.CanShowAdsCheck;

/**
 * Supplier that removes the captured list of items from the dialog when invoked. It keeps a
 * reference to the list, not a copy.
 */
public final class CopyExifRemoveItemsSupplier implements CanShowAdsCheck {
    public final CopyExifDialog owner;
    public final ArrayList items;

    public CopyExifRemoveItemsSupplier(CopyExifDialog copyExifDialog, ArrayList arrayList) {
        owner = copyExifDialog;
        items = arrayList;
    }

    @Override
    public final Object invoke() {
        return CopyExifDialog.removeSelectedItems(owner, items);
    }
}
