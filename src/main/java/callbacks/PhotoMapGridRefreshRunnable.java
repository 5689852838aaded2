/*
 * Holds the activity and, each time run is called, invokes PhotoMapActivity's static
 * callRefreshGrid with it. It can be posted more than once.
 */
package callbacks;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Runnable that redraws the map activity's photo strip.
 */
public final class PhotoMapGridRefreshRunnable implements Runnable {
    public final PhotoMapActivity activity;

    public PhotoMapGridRefreshRunnable(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhotoMapActivity.callRefreshGrid(this.activity);
    }
}
