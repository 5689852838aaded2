/*
 * A dismiss listener that passes the item list bound at construction and the dismissed dialog to
 * PhotoMapActivity.callOnPartialSaveDismissed. It fires on every dismissal, whatever button or
 * action closed the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import java.util.List;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapDismissListener implements DialogInterface.OnDismissListener {
    public final PhotoMapActivity activity;
    public final List items;

    public PhotoMapDismissListener(PhotoMapActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PhotoMapActivity.callOnPartialSaveDismissed(this.activity, this.items, dialog);
    }
}
