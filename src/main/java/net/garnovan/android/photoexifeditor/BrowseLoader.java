/*
 * DirectoryListener that, once a directory loads, shows its path as the toolbar subtitle, posts a
 * BrowseRunnable to the UI thread and shows the select action only if the adapter reports photos.
 * dispatchRefresh is the static route to the private refresh, which redraws the list and restores
 * the scroll: the offset saved by onResultReceived wins when set, else the adapter's saved
 * position or the top, and the offset is then reset to -1.
 */
package net.garnovan.android.photoexifeditor;

import android.view.MenuItem;

import app.listeners.DirectoryListener;

class BrowseLoader implements DirectoryListener {

	BrowseLoader(BrowseActivity ba) {
		this.browseActivity = ba;
	}

	public static void dispatchRefresh(BrowseLoader loader, boolean refresh) {
		loader.refresh(refresh);
	}

	private void refresh(boolean refresh) {
		BrowseActivity.recyclerViewOf(this.browseActivity).stopScroll();
		BrowseActivity.recyclerViewOf(this.browseActivity).getRecycledViewPool().clear();
		BrowseActivity.adapterOf(this.browseActivity).notifyDataSetChanged();
		if (BrowseActivity.scrollOffsetOf(this.browseActivity) != -1) {
			BrowseActivity.applyRestoreScrollPosition(this.browseActivity);
		} else {
			BrowseActivity.applyScrollOffset(this.browseActivity, refresh);
		}
		BrowseActivity.setScrollOffset(this.browseActivity, -1);
	}

	@Override
	public void onDirectoryLoaded(String directory, boolean refresh) {
		if (this.browseActivity.toolbar != null) {
			this.browseActivity.toolbar.setSubtitle(directory);
		}
		this.browseActivity.activity.runOnUiThread(new BrowseRunnable(this, refresh));
		if (BrowseActivity.menuOf(this.browseActivity) != null) {
			int count = BrowseActivity.menuOf(this.browseActivity).size();
			for (int i = 0; i < count; i++) {
				MenuItem item = BrowseActivity.menuOf(this.browseActivity).getItem(i);
				if (item.getItemId() == R.id.action_select) {
					item.setVisible(BrowseActivity.adapterOf(this.browseActivity).hasPhotosFlag());
					// Stops at the first select item; the remaining menu items are left unchanged.
					return;
				}
			}
		}
	}

	final BrowseActivity browseActivity;
}
