/*
 * A dialog click listener that forwards the dialog and the reported which value, unchanged, to
 * onCopySourceSelected on the bound activity, whether that value is a button or an item index.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerDialogClickListener implements DialogInterface.OnClickListener {
    public final ExifViewerActivity activity;

    public ExifViewerDialogClickListener(ExifViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.onCopySourceSelected(dialog, which);
    }
}
