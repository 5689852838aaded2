/*
 * An Action whose run calls the static PicasaActivity.loadAction with the activity captured at
 * construction, each time it is run.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.PicasaActivity;

import reactive.Action;

public final class PicasaLoadRunnable implements Action {
    public final PicasaActivity activity;

    public PicasaLoadRunnable(PicasaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PicasaActivity.loadAction(this.activity);
    }
}
