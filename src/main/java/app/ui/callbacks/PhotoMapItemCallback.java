/*
 * A SortDialog sort callback that forwards the dialog and the chosen which value, unchanged, with
 * the bound activity, to PhotoMapActivity.callOnSortSelected.
 */
package app.ui.callbacks;

import app.exif.map.SortDialog;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapItemCallback implements SortDialog.SortCallback {
    public final PhotoMapActivity activity;

    public PhotoMapItemCallback(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSortSelected(SortDialog dialog, int which) {
        PhotoMapActivity.callOnSortSelected(this.activity, dialog, which);
    }
}
