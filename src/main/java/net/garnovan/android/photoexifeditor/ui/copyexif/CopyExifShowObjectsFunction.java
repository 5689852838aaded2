/*
 * Kotlin two-argument function that casts its arguments to Integer and TagItem and passes them to
 * the owning dialog's showObjects, returning Unit; other argument types throw ClassCastException.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import kotlin.jvm.functions.Function2;

public final class CopyExifShowObjectsFunction implements Function2 {
    public final CopyExifDialog owner;

    public CopyExifShowObjectsFunction(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final Object invoke(java.lang.Object position, java.lang.Object item) {
        owner.showObjects((Integer) position, (TagItem) item);
        return kotlin.Unit.INSTANCE;
    }
}
