/*
 * An AdapterView long-click listener that forwards the parent, view, position and id to
 * PhotoMapActivity.callOnSearchResultLongClick. It returns that call's boolean, which tells the
 * AdapterView whether the long click was consumed.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapItemLongClickListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return PhotoMapActivity.callOnSearchResultLongClick(this.activity, parent, view, position, id);
    }
}
