/*
 * Result callback that casts the delivered object to a List and passes it, with the owning dialog,
 * to the static CopyExifDialog.loadUris.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import java.util.List;

import results.ValueCallback;

public final class CopyExifUrisCallback implements ValueCallback {
    public final CopyExifDialog owner;

    public CopyExifUrisCallback(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final void a(java.lang.Object result) {
        CopyExifDialog.loadUris(owner, (List) result);
    }
}
