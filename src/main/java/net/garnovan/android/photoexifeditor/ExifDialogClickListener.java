/*
 * Passes the dialog and the clicked button index straight to the owning LoadPhotoTask's
 * onErrorConfirmed, so that task decides what happens when its error dialog is confirmed.
 */
package net.garnovan.android.photoexifeditor;

public final class ExifDialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final net.garnovan.android.photoexifeditor.ExifViewerActivity.LoadPhotoTask owner;

    public ExifDialogClickListener(net.garnovan.android.photoexifeditor.ExifViewerActivity.LoadPhotoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        this.owner.onErrorConfirmed(dialog, which);
    }
}
