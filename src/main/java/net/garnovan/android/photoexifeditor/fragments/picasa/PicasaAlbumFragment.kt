/*
 * Shows a scrollable list of albums and photos, starting at the root, which is the null entry.
 * Lists come from the view model's cache, keyed by parent entry. On a cache miss or a
 * pull-to-refresh, the fragment turns the spinner on and asks the view model to fetch. The
 * LiveData observer then redraws once the cache holds a list for the emitted entry. currentEntry
 * records which parent is on screen, so refresh, back and item taps all depend on it being kept
 * current by showEntries.
 */
package net.garnovan.android.photoexifeditor.fragments.picasa

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.exif.map.BaseDetailFragment
import app.photomap.PicasaAlbumAdapter
import decoration.SpacingItemDecoration
import net.garnovan.android.photoexifeditor.PicasaActivity
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.photoexifeditor.viewmodels.picasa.AlbumsViewModel
import photoapi.Album
import photoapi.BaseEntry
import photoapi.Photo

class PicasaAlbumFragment(

) : BaseDetailFragment(), Toolbar.OnMenuItemClickListener {

	private lateinit var mContext: Context
	private lateinit var toolbar: Toolbar
	private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

	private lateinit var mRecyclerView: RecyclerView
	private lateinit var mLayoutManager: LinearLayoutManager
	private lateinit var mPicasaAdapter: PicasaAlbumAdapter

	private var currentEntry: BaseEntry? = null
	private lateinit var mAlbumViewModel: AlbumsViewModel

	/**
	 * Prefers the cache, so openAlbum(null) at start shows the root list at once if the
	 * activity-scoped view model already holds it.
	 */
	fun openAlbum(entry: BaseEntry?) {
		loadEntries(entry, allowCache = true)
	}

	/**
	 * With allowCache false a cached list is ignored and a fetch is forced; on a usable cache hit
	 * the list is shown directly and the spinner is left as it was.
	 */
	private fun loadEntries(entry: BaseEntry?, allowCache: Boolean) {
		val entryList: List<BaseEntry>? = mAlbumViewModel.getCachedEntries(entry)
		if (allowCache && entryList != null) {
			showEntries(entry, entryList)
			return
		}
		// The spinner stays on until onEntriesLoaded finds a cached list for the requested entry.
		mSwipeRefreshLayout.isRefreshing = true

		if (entry == null)
			requestEntries(null)
		else
			requestChildEntries(entry)
	}

	private fun requestEntries(parent: BaseEntry?) {
		mAlbumViewModel.fetchEntries(parent)
	}

	private fun requestChildEntries(entry: BaseEntry?) {
		mAlbumViewModel.fetchEntries(entry)
	}

	/**
	 * currentEntry is set even when the list is empty; a null list is shown as an empty one and
	 * also triggers the toast.
	 */
	private fun showEntries(entry: BaseEntry?, entries: List<BaseEntry>?) {
		currentEntry = entry
		val entryList: List<BaseEntry> = entries ?: ArrayList()
		if (entryList.isEmpty())
			showToast("No album or photo")

		mPicasaAdapter.setEntries(entryList)
		mPicasaAdapter.notifyDataSetChanged()
	}

	private fun handleBackClick(view: View) {
		(activity as PicasaActivity).onBackPressed()
	}

	/**
	 * From any album depth this jumps straight to the cached root list rather than to the parent
	 * album, and reports the press as consumed. Only at the root does the base class get the
	 * press. The spinner is turned off first in both cases.
	 */
	override fun handleBackPress(): Boolean {
		mSwipeRefreshLayout.isRefreshing = false
		if (currentEntry != null) {
			showEntries(null, mAlbumViewModel.getCachedEntries(null))
			return true
		}

		return super.handleBackPress()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		mContext = inflater.context

		val view = inflater.inflate(R.layout.fragment_picasa_album, container, false)

		toolbar = view.findViewById(R.id.picasa_toolbar_album)
		toolbar.setNavigationOnClickListener(::handleBackClick)
		toolbar.inflateMenu(R.menu.menu_picasa_album)
		toolbar.setOnMenuItemClickListener(this)

		mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
		mSwipeRefreshLayout.setColorSchemeResources(
			R.color.purple_500,
			R.color.blue_500,
			R.color.red_500
		)
		mSwipeRefreshLayout.setOnRefreshListener {
			reloadCurrentEntries()
		}

		mRecyclerView = view.findViewById(R.id.rv_picasa)
		// Rows created without layout params get full width and their own height.
		mLayoutManager = object : LinearLayoutManager(mContext) {
			override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
				return RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
			}
		}
		mLayoutManager.orientation = RecyclerView.VERTICAL
		mRecyclerView.layoutManager = mLayoutManager
		mRecyclerView.addItemDecoration(SpacingItemDecoration(mContext))
		// Both adapter callbacks do nothing
		mPicasaAdapter = PicasaAlbumAdapter(
			mContext, { _, _ -> {} },
			{ {} }
		)
		mPicasaAdapter.setOnItemClickListener(
			object : PicasaAlbumAdapter.OnItemClickListener {
				override fun onItemClick(holder: PicasaAlbumAdapter.PicasaViewHolder, position: Int) {
					mSwipeRefreshLayout.isRefreshing = false
					val entry = mPicasaAdapter.getEntry(position)
					if (entry is Album) {
						openAlbum(entry)
					}

					else if (entry is Photo) {
						val photoFragment = PicasaPhotoViewerFragment.newInstance(entry)
						parentFragment.navigateTo(photoFragment)
					}
				}
			}
		)
		mRecyclerView.adapter = mPicasaAdapter

		// Scoping to the activity lets the view model and its cache outlive this fragment's view.
		mAlbumViewModel = ViewModelProvider(activity)[AlbumsViewModel::class.java]
		mAlbumViewModel.entriesLiveData.observe(this) {
			onEntriesLoaded(it)
		}

		// Starts at the root list.
		openAlbum(null)

		return view
	}

	/**
	 * Refresh reloads whatever parent is on screen, skipping the cache.
	 */
	private fun reloadCurrentEntries() {
		val entry: BaseEntry? = currentEntry
		loadEntries(entry, allowCache = false)
	}

	/**
	 * Emissions with no cached list for that entry are ignored, so the spinner keeps running.
	 */
	private fun onEntriesLoaded(entry: BaseEntry?) {
		if (mAlbumViewModel.getCachedEntries(entry) != null) {
			mSwipeRefreshLayout.isRefreshing = false
			showEntries(entry, mAlbumViewModel.getCachedEntries(entry))
		}
	}

	override fun onMenuItemClick(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				// If handleBackPress consumed the press, true is returned at once; otherwise
				// navigation goes up and the base class result is returned.
				if (!handleBackPress())
					NavUtils.navigateUpFromSameTask(activity)
				else
					return true

				super.onOptionsItemSelected(item)
			}
			R.id.action_home -> {
				// The activity is finished when navigateHome reports it could not go home.
				if (!(activity as PicasaActivity).navigateHome())
					activity.finish()

				true
			}
			// These ids are consumed without any action.
			R.id.action_view_list -> {
				true
			}
			R.id.action_view_grid -> {
				true
			}
			R.id.action_edit -> {

				true
			}
			R.id.action_sort -> {

				true
			}
			R.id.action_select -> {

				true
			}
			R.id.action_delete -> {

				true
			}
			R.id.action_logout -> {
				(activity as PicasaActivity).logout()
				true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}
}
