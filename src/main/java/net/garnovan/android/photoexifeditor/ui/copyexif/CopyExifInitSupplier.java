/*
 * Kotlin Function0 that runs the owning dialog's onInit when invoked and returns Unit, as a Kotlin
 * lambda without a result would.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import kotlin.jvm.functions.Function0;

public final class CopyExifInitSupplier implements Function0 {
    public final CopyExifDialog owner;

    public CopyExifInitSupplier(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final Object invoke() {
        owner.onInit();
        return kotlin.Unit.INSTANCE;
    }
}
