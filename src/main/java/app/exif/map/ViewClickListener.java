/*
 * Routes a click on its view to the location picker dialog's cancel handler, passing the clicked
 * view along.
 */
package app.exif.map;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final LocationPickerDialog owner;

    public ViewClickListener(LocationPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View clickedView) {
        owner.onCancelClicked(clickedView);
    }
}
