/*
 * A Runnable that holds the Parcelable array given at construction and, when run, passes it with
 * the activity to PhotoMapActivity.callApplyPhotoUpdates. It stores the array reference itself,
 * not a copy.
 */
package app.ui.callbacks;

import android.os.Parcelable;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapParcelRunnable implements Runnable {
    public final PhotoMapActivity activity;
    public final Parcelable[] parcels;

    public PhotoMapParcelRunnable(PhotoMapActivity activity, Parcelable[] parcels) {
        this.activity = activity;
        this.parcels = parcels;
    }

    @Override
    public final void run() {
        PhotoMapActivity.callApplyPhotoUpdates(this.activity, this.parcels);
    }
}
