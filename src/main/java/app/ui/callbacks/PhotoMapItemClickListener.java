/*
 * An AdapterView item click listener that passes the parent, the clicked view, its position and
 * its row id, unchanged, to PhotoMapActivity.callOnSearchResultClick with the bound activity.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapItemClickListener implements AdapterView.OnItemClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapItemClickListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        PhotoMapActivity.callOnSearchResultClick(this.activity, parent, view, position, id);
    }
}
