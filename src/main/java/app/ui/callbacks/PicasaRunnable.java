/*
 * A stateless Action whose run calls the static PicasaActivity.onActionComplete.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.PicasaActivity;

import reactive.Action;

public final class PicasaRunnable implements Action {
    @Override
    public final void run() {
        PicasaActivity.onActionComplete();
    }
}
