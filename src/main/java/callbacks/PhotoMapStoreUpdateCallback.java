/*
 * Holds the activity and, each time run is called, invokes PhotoMapActivity's static
 * callPostGridRefresh with it. It keeps no other state.
 */
package callbacks;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Runs after the media store update; asks the map activity to redraw its strip.
 */
public final class PhotoMapStoreUpdateCallback implements Runnable {
    public final PhotoMapActivity activity;

    public PhotoMapStoreUpdateCallback(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhotoMapActivity.callPostGridRefresh(this.activity);
    }
}
