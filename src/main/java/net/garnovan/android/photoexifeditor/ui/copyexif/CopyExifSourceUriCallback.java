package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.net.Uri;

import results.ValueCallback;

/**
 * Delivers a result to the dialog's source handler. The result must be a Uri or null, otherwise
 * the cast throws.
 */
public final class CopyExifSourceUriCallback implements ValueCallback {
    public final CopyExifDialog owner;

    public CopyExifSourceUriCallback(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final void a(java.lang.Object result) {
        CopyExifDialog.onSourceUri(owner, (Uri) result);
    }
}
