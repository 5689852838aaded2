/*
 * A view click listener that hands the activity captured at construction and the clicked view to
 * the static PicasaActivity.onViewClick.
 */
package app.ui.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.PicasaActivity;

public final class PicasaViewClickListener implements View.OnClickListener {
    public final PicasaActivity activity;

    public PicasaViewClickListener(PicasaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PicasaActivity.onViewClick(this.activity, view);
    }
}
