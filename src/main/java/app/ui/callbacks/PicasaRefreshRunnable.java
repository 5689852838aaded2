/*
 * An Action whose run calls the static PicasaActivity.refreshAction with the activity captured at
 * construction, each time it is run.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.PicasaActivity;

import reactive.Action;

public final class PicasaRefreshRunnable implements Action {
    public final PicasaActivity activity;

    public PicasaRefreshRunnable(PicasaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PicasaActivity.refreshAction(this.activity);
    }
}
