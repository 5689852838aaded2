/*
 * A Runnable that calls BrowseActivity.handleShowEditDialog with the activity captured at
 * construction, so the call can run wherever a Runnable is accepted.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.BrowseActivity;

public final class BrowseRunnable implements Runnable {
    public final BrowseActivity activity;

    public BrowseRunnable(BrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BrowseActivity.handleShowEditDialog(this.activity);
    }
}
