/*
 * Activity-result callback that casts each delivered result to Uri and passes it straight to the
 * owning dialog's onSourceUri method.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class CopyExifSourceUriCallback implements ActivityResultCallback {
    public final CopyExifDialog owner;

    public CopyExifSourceUriCallback(CopyExifDialog copyExifDialog) {
        owner = copyExifDialog;
    }

    @Override
    public final void onActivityResult(java.lang.Object result) {
        owner.onSourceUri((Uri) result);
    }
}
