/*
 * A Runnable that calls the static PhotoMapActivity.callResetGrid with the activity captured at
 * construction, so the reset can be queued as a Runnable.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapRunnable implements Runnable {
    public final PhotoMapActivity activity;

    public PhotoMapRunnable(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhotoMapActivity.callResetGrid(this.activity);
    }
}
