/*
 * Holds the activity and, each time run is called, invokes PhotoMapActivity's static
 * callRemoveCurrentPhoto with it. It keeps no other state.
 */
package callbacks;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Runnable that makes the map activity reload its current photo after an edit.
 */
public final class PhotoMapScrollRunnable implements Runnable {
    public final PhotoMapActivity activity;

    public PhotoMapScrollRunnable(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhotoMapActivity.callRemoveCurrentPhoto(this.activity);
    }
}
