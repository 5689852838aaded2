/*
 * Result callback that casts the delivered object to Uri and hands it, together with the owning
 * dialog, to the static CopyExifDialog.onPickedUri.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.net.Uri;

import results.ValueCallback;

public final class CopyExifPickedUriCallback implements ValueCallback {
    public final CopyExifDialog owner;

    public CopyExifPickedUriCallback(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final void a(java.lang.Object result) {
        CopyExifDialog.onPickedUri(owner, (Uri) result);
    }
}
