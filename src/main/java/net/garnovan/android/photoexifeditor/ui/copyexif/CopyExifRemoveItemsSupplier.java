/*
 * Kotlin Function0 that holds a dialog and a list captured at construction; invoking it calls
 * removeSelectedItems on that dialog with that same list reference, so later changes to the list
 * are seen.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CopyExifRemoveItemsSupplier implements Function0 {
    public final CopyExifDialog owner;
    public final ArrayList items;

    public CopyExifRemoveItemsSupplier(CopyExifDialog copyExifDialog, ArrayList arrayList) {
        owner = copyExifDialog;
        items = arrayList;
    }

    @Override
    public final Object invoke() {
        owner.removeSelectedItems(items);
        return kotlin.Unit.INSTANCE;
    }
}
