/*
 * Forwards a tap on a list item to the location picker dialog's search result handler, passing
 * parent, item view, position and row id unchanged.
 */
package app.exif.map;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final LocationPickerDialog owner;

    public ItemClickListener(LocationPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        owner.onSearchResultClicked(parent, itemView, position, id);
    }
}
