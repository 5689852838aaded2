package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.Callback;

/**
 * Callback that asks the dialog to show unsafe tags. The argument must be a TagItem or null,
 * otherwise the cast throws.
 */
public final class CopyExifUnsafeTagsFunction implements Callback {
    public final CopyExifDialog owner;

    public CopyExifUnsafeTagsFunction(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final Object invoke(java.lang.Object item) {
        return CopyExifDialog.showUnsafeTags(owner, (TagItem) item);
    }
}
