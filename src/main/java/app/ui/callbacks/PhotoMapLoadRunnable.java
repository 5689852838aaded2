/*
 * A Runnable that calls the static PhotoMapActivity.callLoadMapAd with the activity captured at
 * construction, for use wherever a Runnable is posted.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapLoadRunnable implements Runnable {
    public final PhotoMapActivity activity;

    public PhotoMapLoadRunnable(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhotoMapActivity.callLoadMapAd(this.activity);
    }
}
