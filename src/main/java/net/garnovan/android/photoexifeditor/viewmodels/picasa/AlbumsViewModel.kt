package net.garnovan.android.photoexifeditor.viewmodels.picasa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.functions.Consumer

import app.picasa.PicasaClient
import photoapi.BaseEntry

class AlbumsViewModel(baseUrl: String) : ViewModel() {

	private val repository: PicasaClient = PicasaClient(baseUrl)

	private val selectedAlbum: MutableLiveData<BaseEntry?> = MutableLiveData()
	private val albumsByKey: MutableLiveData<MutableMap<BaseEntry?, List<BaseEntry>>> = MutableLiveData()

	init {
		// getCachedEntries and fetchEntries dereference this map with !!, so it must exist before any call.
		albumsByKey.value = HashMap()
	}

	fun clearCache() {
		albumsByKey.value?.clear()
	}

	var accessToken: String
		get() = repository.accessToken
		set(token) {
			repository.updateAccessToken(token)
		}

	fun getCachedEntries(album: BaseEntry?): List<BaseEntry>? {
		// Throws if the map value were ever null; init always sets it. A null key holds the album
		// list, so a miss returns null until fetchEntries has run.
		return albumsByKey.value!![album]
	}

	val entriesLiveData: LiveData<BaseEntry?>
		get() = selectedAlbum

	// A null album loads the album list, otherwise the photos of that album.
	fun fetchEntries(album: BaseEntry?) {
		if (album == null) {
			repository.albums.subscribe(Consumer { response ->
				val map = albumsByKey.value!!
				val feed = response.feed
				if (feed.entries != null) {
					val entries = response.feed.entries
					// The null key stores the album list; an absent list becomes empty so
					// getCachedEntries distinguishes "loaded, empty" from "not loaded".
					map[album] = entries
				} else {
					map[album] = ArrayList()
				}
				// postValue is used since the callback may run off the main thread; observers read
				// the entries with getCachedEntries after the map is filled.
				selectedAlbum.postValue(album)
			}, AlbumsErrorIgnorer)
		} else {
			repository.getAlbumEntries(album).subscribe(Consumer { response ->
				val map = albumsByKey.value!!
				val feed = response.feed
				val entries = feed.entries
				map[album] = entries
				selectedAlbum.postValue(album)
			}, PhotosErrorIgnorer)
		}
	}

	private object AlbumsErrorIgnorer : Consumer<Throwable> {
		override fun accept(throwable: Throwable) {
			// Load errors are ignored.
		}
	}

	private object PhotosErrorIgnorer : Consumer<Throwable> {
		override fun accept(throwable: Throwable) {
			// Load errors are ignored.
		}
	}
}
