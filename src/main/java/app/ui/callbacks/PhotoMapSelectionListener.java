/*
 * A PhotoMapAdapter item-click listener that forwards the clicked ItemViewHolder and its position,
 * unchanged, to PhotoMapActivity.callSelectCollectionItem with the activity bound at construction.
 */
package app.ui.callbacks;

import app.photomap.PhotoMapAdapter;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapSelectionListener implements PhotoMapAdapter.OnItemClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapSelectionListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(PhotoMapAdapter.ItemViewHolder holder, int position) {
        PhotoMapActivity.callSelectCollectionItem(this.activity, holder, position);
    }
}
