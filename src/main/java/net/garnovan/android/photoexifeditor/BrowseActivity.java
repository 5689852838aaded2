/*
 * Photo browser screen that lists directories and photos in a RecyclerView backed by
 * PhotoListAdapter, with toolbar actions to sort, toggle selection and open the selected photos
 * for editing. Callback classes and BrowseLoader reach its private state through the static handle
 * and accessor methods. When an edit result comes back, onResultReceived applies renames, reloads
 * the updated photos, then re-sorts and redraws. scrollOffset carries the pre-update position
 * until BrowseLoader restores it and resets it to -1. Leaving may first queue an ad, and a scroll
 * listener recycles photos far behind the visible range.
 */
package net.garnovan.android.photoexifeditor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AdPolicy;
import app.ui.callbacks.BrowseBackListener;
import app.ui.callbacks.BrowseBooleanFunction;
import app.ui.callbacks.BrowseListFunction;
import app.ui.callbacks.BrowseMenuListener;
import app.ui.callbacks.BrowseRunnable;
import app.ui.callbacks.BrowseSupplier;

import com.google.android.material.appbar.MaterialToolbar;

import app.exif.map.SortDialog;

import app.photomap.PhotoListAdapter;

import kotlin.Unit;

import app.listeners.SelectionListener;

import app.exif.Photo;
import app.exif.PhotoUpdate;

import app.util3.CalendarUtils;
import app.util3.FileSizes;
import app.util3.PrefStore;
import app.util3.RandomUtils;
import app.util3.SdkCheck;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BrowseActivity extends BaseActivity {

	/**
	 * Returns true only when ads are not disabled by policy, Pro is not bought, a pending value
	 * exists and the activity is not finishing; callers then skip finish() and leave the next step
	 * to the BrowseRunnable queued on the ad container.
	 */
	private boolean tryShowAd() {
		if (!AdPolicy.isAdFree()
				&& !skuProBought
				&& getPendingValue() != null
				&& !isFinishing()) {
			final ViewGroup adViewGroup = findViewById(R.id.view_group_ad_container);
			adViewGroup.post(new BrowseRunnable(this));
			return true;
		}
		return false;
	}

	// Entry points used by the callback classes and by BrowseLoader.
	public static void handleBackClick(BrowseActivity activity, View view) {
		activity.onBackClicked(view);
	}

	public static Unit handleClearSelection(BrowseActivity activity) {
		return activity.onClearSelection();
	}

	public static void handleShowEditDialog(BrowseActivity activity) {
		activity.showEditDialog();
	}

	public static boolean handleMenuItemClick(BrowseActivity activity, MenuItem item) {
		return activity.handleMenuItem(item);
	}

	public static Unit ignoreResult(List list) {
		return null;
	}

	public static Unit handleFinish(BrowseActivity activity, Boolean needAds) {
		return activity.finishActivity(needAds);
	}

	/**
	 * Package-private accessors let BrowseLoader read the menu, adapter and list, and read or
	 * reset the pending scroll offset, without widening the fields.
	 */
	static Menu menuOf(BrowseActivity activity) {
		return activity.menu2;
	}

	static PhotoListAdapter adapterOf(BrowseActivity activity) {
		return activity.adapter;
	}

	static RecyclerView recyclerViewOf(BrowseActivity activity) {
		return activity.recyclerView;
	}

	static int scrollOffsetOf(BrowseActivity activity) {
		return activity.scrollOffset;
	}

	static void setScrollOffset(BrowseActivity activity, int offset) {
		activity.scrollOffset = offset;
	}

	static void applyScrollOffset(BrowseActivity activity, boolean refresh) {
		activity.scrollToOffset(refresh);
	}

	static void applyRestoreScrollPosition(BrowseActivity activity) {
		activity.restoreScrollPosition();
	}

	private void onBackClicked(View v) {
		recyclerView.stopScroll();
		// When the adapter does not consume back, the screen navigates up to its parent.
		if (!adapter.handleBack()) {
			NavUtils.navigateUpFromSameTask(BrowseActivity.this);
		}
	}

	private Unit onClearSelection() {
		clearSelectionMode();
		return null;
	}

	private void clearSelectionMode() {
		adapter.goRoot();
	}

	private Unit finishActivity(Boolean needAds) {
		finish();
		return null;
	}

	private void showEditDialog() {
		// Routes through the ad manager with the pending value, using a BrowseBooleanFunction
		// bound to this activity as the callback.
		getAdManager().showAd(this, getPendingValue(), new BrowseBooleanFunction(this));
	}

	private boolean handleMenuItem(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_home) {
			// Home leaves the screen, but when an ad is queued the finish is left out here.
			if (!tryShowAd()) {
				finish();
			}
			return true;

		} else if (itemId == R.id.action_sort) {
			// This is the same preference key onCreate reads for the starting sort mode.
			String key = "Pref.Sort";
			SortDialog.newInstance(key, new SortDialog.SortCallback() {

				@Override
				public void onSortSelected(SortDialog dialog, int position) {
					// Applies the new sort after stopping the scroll, then redraws on the UI
					// thread with an emptied view pool so no recycled row keeps old content.
					recyclerView.stopScroll();
					adapter.setSortAndPersist(position);
					BrowseActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							recyclerView.getRecycledViewPool().clear();
							adapter.notifyDataSetChanged();
						}
					});
					dialog.dismiss();
				}
			}).show(activity.getSupportFragmentManager(), SortDialog.class.getName());
			return true;

		} else if (itemId == R.id.action_select) {
			if (adapter.hasPhotosFlag()) {
				// None (0) or partial (2) becomes all (1), and all becomes none; these codes match
				// the icons chosen in onSelectionChanged.
				int state = ((adapter.getSelectionState() == 0) || (adapter.getSelectionState() == 2)) ? 1 : 0;
				adapter.applySelectionState(state);
				recyclerView.getRecycledViewPool().clear();
				adapter.notifyDataSetChanged();
			}

		} else if (itemId == R.id.action_edit) {
			// Keeps the selection so onResultReceived can apply renames and reloads to these
			// photos when editing returns.
			selectedItems = adapter.getSelectedItems();
			recyclerView.stopScroll();
			openPhotos(selectedItems);
		}
		// Select and edit fall through to the superclass handler instead of returning true.
		return super.onOptionsItemSelected(item);
	}

	private void scrollToOffset(boolean refresh) {
		// Without refresh the offset stays 0 and the list goes to the top; with it, the adapter's
		// saved position is used as a pixel offset, e.g. 350 becomes position 0 at offset -350.
		int offset = 0;
		if (refresh) {
			offset = adapter.getSavedPosition();
		}
		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		if (layoutManager!= null) {
			layoutManager.scrollToPositionWithOffset(0, -offset);
		}
	}

	private void restoreScrollPosition() {
		// Uses the scrollOffset recorded by onResultReceived; BrowseLoader calls this only when
		// that value is not -1.
		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		if (layoutManager != null) {
			layoutManager.scrollToPositionWithOffset(0, -scrollOffset);
		}
	}

	private void initAds() {
		showBannerAd(this, skuProBought, null);
		showInterstitialIfReady();
	}

	/**
	 * Load interstitial ads when all conditions meet.
	 */
	private void showInterstitialIfReady() {
		if (AdPolicy.isAdFree() || skuProBought || activity == null || activity.isActivityGone()) {
			return;
		}
		// An interstitial loads only when CalendarUtils.elapsed exceeds the remote threshold and
		// sampling passes: a rate of 1 or less always passes, while a rate of 4 passes only when
		// randomInt(1, 4) returns 1.
		long minutes = remoteConfig.getLong("rc_pee_enable_interstitial_after");
		int rate = (int) remoteConfig.getLong("rc_pee_showing_rate_interstitial");
		if (CalendarUtils.elapsed(Calendar.getInstance()) > minutes) {
			if (rate <= 1 || RandomUtils.randomInt(1, rate) == 1) {
				loadAds();
			}
		}
	}

	/**
	 * Read from preferences in onCreate; true blocks tryShowAd and the interstitial check.
	 */
	private boolean skuProBought = false;
	private RecyclerView recyclerView;
	private RecyclerView.OnScrollListener scrollListener;
	private LinearLayoutManager layoutManager;
	private PhotoListAdapter adapter;

	/**
	 * -1 means no position is pending; onResultReceived sets it, and BrowseLoader.refresh consumes
	 * and resets it.
	 */
	private int scrollOffset = -1;

	/**
	 * Photos last sent for editing, replaced by a single tap or by the edit action.
	 */
	private List selectedItems = new ArrayList<>();

	/**
	 * Toolbar menu cached in onCreate; it is null until then, hence the null checks before use.
	 */
	private Menu menu2;

	@Override
	protected void onResultReceived(boolean resultOK, Intent data) {
		super.onResultReceived(resultOK, data);
		// Starts empty so the rename loop has nothing to apply when the result is not OK.
		Parcelable[] updates = new Parcelable[0];
		boolean isPhotoUpdated = false;
		if (resultOK && data != null) {
			handleStoreUpdate(data, null);
			Bundle args = data.getExtras();
			if (args != null) {
				// API 33 and up use the typed lookup; either branch may yield null, so later code
				// checks before use.
				updates = SdkCheck.isSdkAtLeast(33)
						? args.getParcelableArray("Extra.PhotoStoreUpdate", PhotoUpdate.class)
						: args.getParcelableArray("Extra.PhotoStoreUpdate");
				if ((updates != null) && (updates.length > 0)) {
					// The offset is captured before the list is rebuilt so BrowseLoader can scroll
					// back to it.
					scrollOffset = recyclerView.computeVerticalScrollOffset();
					isPhotoUpdated = true;
				}
			}
		}
		boolean hasRenamedItem = false;
		int size = selectedItems.size();
		// Each selected photo takes the name from the first update that has a non-empty new name;
		// later updates are not examined.
		for(Photo photo: (List<Photo>) selectedItems) {
			if (updates != null) {
				for (Parcelable updateParcelable : updates) {
					final PhotoUpdate update = (PhotoUpdate) updateParcelable;
					String newName = update.getNewName();
					if (!TextUtils.isEmpty(newName)) {
						photo.setFileName(newName);
						hasRenamedItem = true;
						break;
					}
				}
			}
			// Rows are touched only after a real update or when a single photo was opened; e.g.
			// one photo with no update still has its selection toggled and the selection state
			// reset.
			if (isPhotoUpdated || size == 1) {
				int position = adapter.indexOfItem(photo);
				if (position > -1) {
					adapter.toggleSelection(recyclerView, position);
					if (isPhotoUpdated) {
						try {
							// Rebuilds the photo from the content resolver with the same uri and
							// id, swaps it into the adapter, then recycles the old object;
							// ExceptionInInitializerError leaves the old item in place.
							Photo newItem = new Photo(getContentResolver(), photo.getUri(), photo.getId());
							adapter.setItem(position, newItem);
							photo.recycle();
						} catch (ExceptionInInitializerError ex) {
						}
					}
				}
			}
			// A one-photo session ends selection mode and stops after that photo.
			if (size == 1) {
				adapter.applySelectionState(0);
				break;
			}
		}
		if (isPhotoUpdated) {
			recyclerView.stopScroll();
			if (hasRenamedItem) {
				// The current sort mode is applied again so the list is re-sorted with the new
				// names before the full redraw.
				adapter.setSortAndPersist(adapter.getSortMode());
			}
			recyclerView.getRecycledViewPool().clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean shouldInterceptBack() {
		// Always consumes back: the adapter steps back first, otherwise an ad may be queued,
		// otherwise the screen finishes.
		recyclerView.stopScroll();
		if (!adapter.handleBack()) {
			if (!tryShowAd()) {
				finish();
			}
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handleConfigChange(newConfig);
		// EXIF details show on small screens or in landscape.
		boolean showExif = FileSizes.isSmallScreen(this) || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		adapter.setShowExif(showExif);
		this.recyclerView.removeCallbacks(null);
		// The redraw is posted to run after the configuration pass and is skipped if the activity
		// is gone by then.
		this.recyclerView.post(new Runnable() {
			@Override
			public void run() {
				if (activity != null && !activity.isActivityGone())
					adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse);

		// Read before initAds so the ad code sees the Pro state.
		this.skuProBought = PrefStore.getBooleanWithDefault(this, "Pref.SkuProBought", false);
		this.toolbar = (MaterialToolbar) this.findViewById(R.id.browse_toolbar);
		this.toolbar.setNavigationOnClickListener(new BrowseBackListener(this));
		this.toolbar.setOnMenuItemClickListener(new BrowseMenuListener(this));
		// Cached before the adapter exists so its selection callback can update these menu items.
		this.menu2 = toolbar.getMenu();

		initAds();

		this.adapter = new PhotoListAdapter(activity, new BrowseLoader(this), new SelectionListener() {

			@Override
			public void onSelectionChanged(int selectionState) {
				// State 1 picks the select-all icon, 2 the partial one, and anything else the none
				// icon; the edit action is visible whenever the state is not 0.
				int id = R.drawable.ic_action_select_none_24dp;
				switch(selectionState) {
					case 1:
						id = R.drawable.ic_action_select_all_24dp;
						break;
					case 2:
						id = R.drawable.ic_action_select_part_24dp;
						break;
				}
				if (menu2!= null) {
					int size = menu2.size();
					for (int i = 0; i < size; i++) {
						MenuItem item = menu2.getItem(i);
						if (item.getItemId() == R.id.action_select) {
							item.setIcon(id);

						} else if (item.getItemId() == R.id.action_edit) {
							item.setVisible(selectionState != 0);
						}
					}
				}
			}
		});
		this.recyclerView = this.findViewById(R.id.list_image_item);

		this.layoutManager = new LinearLayoutManager(this) {
			@Override
			public RecyclerView.LayoutParams generateDefaultLayoutParams() {
				return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		};
		this.layoutManager.setOrientation(RecyclerView.VERTICAL);
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		this.adapter.setClickListener(new PhotoListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(PhotoListAdapter.PhotoViewHolder holder, int position) {
				final PhotoListAdapter.ItemType itemType = adapter.getItemType(position);
				if (itemType == PhotoListAdapter.ItemType.PHOTO) {
					// Outside selection mode a tap marks that photo and opens it alone; inside
					// selection mode it toggles the photo's selection.
					if (adapter.getSelectionState() == 0) {
						Photo item = adapter.getItem(position);
						item.setSelected(true);
						adapter.notifyItemChanged(position);
						selectedItems = new ArrayList<>();
						selectedItems.add(item);
						openPhotos(selectedItems);
					} else {
						adapter.toggleSelection(recyclerView, position);
					}
				} else if (itemType == PhotoListAdapter.ItemType.DIRECTORY) {
					// The current scroll offset is passed to openItem along with the directory
					// position.
					int offset = recyclerView.computeVerticalScrollOffset();
					adapter.openItem(position, offset);
				}
			}
		});
		this.recyclerView.setAdapter(adapter);

		// Releases the item 60 positions behind the current scroll direction
		this.scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Direction is the sign of dy for a vertical list; zero counts as forward.
				int ahead = ((layoutManager.getOrientation() != RecyclerView.VERTICAL)
						? dx
						: dy) < 0 ? -1 : 1;
				int preloadItemCount = ahead * 60;
				int startPos = layoutManager.findFirstVisibleItemPosition();
				int endPos = layoutManager.findLastVisibleItemPosition();
				// E.g. with rows 100 to 110 visible, scrolling down recycles 110 - 60 = 50, and
				// scrolling up recycles 100 + 60 = 160.
				int preloadIndex = (ahead > 0 ? endPos : startPos) - preloadItemCount;
				// Indices outside the adapter are skipped, and any failure while recycling is
				// swallowed.
				if (preloadIndex >= 0 && preloadIndex < adapter.getItemCount()) {
					try {
						Photo photo = (Photo) adapter.getItem(preloadIndex);
						if (photo != null) {
							photo.recycle();
						}
					} catch (Exception ignored) {}
				}
			}
		};
		this.recyclerView.addOnScrollListener(scrollListener);
		// The sort mode comes from the same key the sort dialog uses, defaulting to 0.
		this.adapter.setSortMode(PrefStore.getInt(this, "Pref.Sort", 0));
		boolean showExif = FileSizes.isSmallScreen(this) || this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		this.adapter.setShowExif(showExif);

		checkPermissions(new BrowseSupplier(this), new BrowseListFunction());
		handleConfigChange(this.getResources().getConfiguration());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scroll, drops adapter tasks and items, detaches the listener, then destroys
		// the ads in the container.
		this.recyclerView.stopScroll();
		this.adapter.clearTasks();
		this.adapter.releaseItems();
		if (this.scrollListener != null) {
			this.recyclerView.removeOnScrollListener(this.scrollListener);
		}
		ViewGroup groupAd = findViewById(R.id.view_group_ad_container);
		getAdManager().destroyAds(groupAd);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Adapter tasks are cancelled while paused; onResume restarts the thumbnail work.
		this.adapter.cancelTasks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.adapter.restartThumbnailTasks();
	}
}
