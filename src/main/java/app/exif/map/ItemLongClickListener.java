/*
 * Forwards a long press on a list item to the location picker dialog and returns its answer, which
 * tells the AdapterView whether the press was consumed.
 */
package app.exif.map;

import android.view.View;
import android.widget.AdapterView;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final LocationPickerDialog owner;

    public ItemLongClickListener(LocationPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View itemView, int position, long id) {
        return owner.onSearchResultLongClicked(parent, itemView, position, id);
    }
}
