package net.garnovan.android.photoexifeditor.viewmodels.picasa

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import io.reactivex.functions.Consumer

import net.garnovan.android.photoexifeditor.models.picasa.AlbumRef
import net.garnovan.android.photoexifeditor.repositories.PicasaRepository

class AlbumsViewModel : ViewModel() {

	private val repository: PicasaRepository = PicasaRepository()

	private val selectedAlbum: MutableLiveData<AlbumRef> = MutableLiveData()
	private val albumsByKey: MutableLiveData<MutableMap<AlbumRef?, List<AlbumRef>>> = MutableLiveData()

	init {
		// getEntries and loadFeed dereference this map with !!, so it must exist before any call.
		albumsByKey.value = HashMap()
	}

	fun clearCache() {
		albumsByKey.value?.clear()
	}

	var accessToken: String
		get() = repository.accessToken
		set(token) {
			repository.accessToken = token
		}

	fun getEntries(album: AlbumRef?): List<AlbumRef>? {
		// Throws if the map value were ever null; init always sets it. A null key holds the album
		// list, so a miss returns null until loadFeed has run.
		return albumsByKey.value!![album]
	}

	fun getSelectedAlbumData(): LiveData<AlbumRef> {
		return selectedAlbum
	}

	// A null album loads the album list, otherwise the photos of that album.
	fun loadFeed(album: AlbumRef?) {
		if (album == null) {
			repository.loadAlbums().subscribe(Consumer { response ->
				val map = albumsByKey.value!!
				val feed = response.feed
				if (feed.albumEntries != null) {
					val entries = response.feed.albumEntries
					// The null key stores the album list; an absent list becomes empty so
					// getEntries distinguishes "loaded, empty" from "not loaded".
					map[album] = entries
				} else {
					map[album] = ArrayList()
				}
				// postValue is used since the callback may run off the main thread; observers read
				// the entries with getEntries after the map is filled.
				selectedAlbum.postValue(album)
			}, AlbumsErrorIgnorer)
		} else {
			repository.loadPhotos(album).subscribe(Consumer { response ->
				val map = albumsByKey.value!!
				val feed = response.feed
				val entries = feed.photoEntries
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
