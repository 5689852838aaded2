/*
 * A Runnable that fixes a flag and a path at construction and later passes them, with the
 * activity, to PhotoMapActivity.callToggleNotification. The call therefore sees the values from
 * construction time, not later state.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapDeferredRunnable implements Runnable {
    public final PhotoMapActivity activity;
    public final boolean flag;
    public final String path;

    public PhotoMapDeferredRunnable(PhotoMapActivity activity, boolean flag, String path) {
        this.activity = activity;
        this.flag = flag;
        this.path = path;
    }

    @Override
    public final void run() {
        PhotoMapActivity.callToggleNotification(this.activity, this.flag, this.path);
    }
}
