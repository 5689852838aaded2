/*
 * Kotlin Function0 that captures a dialog and a fixed position at construction, so invoking it at
 * any later time calls notifyItemChanged for that same position.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import kotlin.jvm.functions.Function0;

public final class CopyExifItemChangedSupplier implements Function0 {
    public final int position;
    public final CopyExifDialog owner;

    public CopyExifItemChangedSupplier(CopyExifDialog copyExifDialog, int position) {
        owner = copyExifDialog;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        owner.notifyItemChanged(position);
        return kotlin.Unit.INSTANCE;
    }
}
