/*
 * Kotlin one-argument function that casts its argument to TagItem, passes it to the owning
 * dialog's showUnsafeTags and returns Unit.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import kotlin.jvm.functions.Function1;

public final class CopyExifUnsafeTagsFunction implements Function1 {
    public final CopyExifDialog owner;

    public CopyExifUnsafeTagsFunction(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final Object invoke(java.lang.Object item) {
        owner.showUnsafeTags((TagItem) item);
        return kotlin.Unit.INSTANCE;
    }
}
