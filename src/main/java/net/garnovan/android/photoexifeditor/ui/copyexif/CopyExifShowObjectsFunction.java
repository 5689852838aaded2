package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.LoadCallback;

/**
 * Two-argument callback that asks the dialog to show objects. Arguments must be a non-null Integer
 * position and a TagItem.
 */
public final class CopyExifShowObjectsFunction implements LoadCallback {
    public final CopyExifDialog owner;

    public CopyExifShowObjectsFunction(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final Object invoke(java.lang.Object position, java.lang.Object item) {
        return CopyExifDialog.showObjects(owner, (Integer) position, (TagItem) item);
    }
}
