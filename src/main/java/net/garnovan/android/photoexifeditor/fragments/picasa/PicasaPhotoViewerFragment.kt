/*
 * Shows one photo entry and saves it in the background as a JPEG cache file that the toolbar
 * action can open in another app. The download runs on an IO thread when the view is created. The
 * file field is written by that thread and read on the main thread. A failed download shows a
 * dialog, and dismissing it goes back. The activity toolbar is hidden while this view exists and
 * restored in onDestroyView.
 */
package net.garnovan.android.photoexifeditor.fragments.picasa

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import app.exif.map.BaseDetailFragment
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.garnovan.android.photoexifeditor.PicasaActivity
import net.garnovan.android.photoexifeditor.R
import photoapi.Photo
import app.storage.StorageHelper
import app.util3.SdkCheck
import cleanup.Disposer
import java.io.File
import java.io.FileOutputStream

class PicasaPhotoViewerFragment : BaseDetailFragment() {

	companion object {

		/**
		 * onCreateView reads mPhotoEntry, so the fragment must be built through this method rather
		 * than the bare constructor.
		 */
		fun newInstance(entry: Photo): PicasaPhotoViewerFragment {
			val fragment = PicasaPhotoViewerFragment()
			fragment.mPhotoEntry = entry
			return fragment
		}
	}

	private lateinit var mToolbar: Toolbar
	private lateinit var mPhotoEntry: Photo
	private var bitmap: Bitmap? = null
	/**
	 * Volatile so the main thread sees the file the IO thread assigned.
	 */
	@Volatile private var file: File? = null
	/**
	 * Holds whatever subscribe returns, only so Disposer can dispose of it later.
	 */
	private var subscription: Any? = null

	private fun onNavigateUpClick(view: View) {
		(activity as PicasaActivity).onBackPressed()
	}

	/**
	 * Returns false for other menu ids. Returns true while the file is not ready yet, so taps
	 * before the download finishes are consumed with no effect.
	 */
	private fun openInExternalApp(item: MenuItem?): Boolean {
		if (item?.itemId != R.id.action_open_in_new)
			return false

		val f = file ?: return true
		val uri = if (SdkCheck.isSdkAtLeast(24) && context != null)
			FileProvider.getUriForFile(requireContext(), "net.garnovan.android.photoexifeditor.provider", f)
		else
			Uri.fromFile(f)

		val intent = Intent(Intent.ACTION_VIEW)
		intent.setDataAndType(
			uri,
			"image/*"
		)
		// Lets the receiving app access the content URI.
		intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
		// Starts the intent only if some app resolves it; otherwise a dialog is shown.
		if (intent.resolveActivity(activity.packageManager) != null) {
			try {
				startActivity(intent)
			}
			catch (e: Exception) {
				buildDialog(R.string.app_name, e.message, null)
			}
		}
		else
			buildDialogWithTitleRes(
				R.string.app_name,
				R.string.no_application_can_handle_this_request,
				null
			)

		return true
	}

	// Downloads the photo and caches it as a JPEG file
	private fun saveBitmapToFile(emitter: CompletableEmitter) {
		val content = mPhotoEntry.content ?: return

		try {
			// Picasso's get() blocks the calling thread, which is why this method runs on
			// Schedulers.io().
			bitmap = Picasso.get().load(content.src).placeholder(R.drawable.icon_picture).get()

			// The cache file is named from the photo title.
			val f = StorageHelper.getCacheFile(activity, mPhotoEntry.title)
			f.createNewFile()

			val fos = FileOutputStream(f)
			bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)

			fos.flush()
			fos.close()

			// Assigned only after the stream is closed, so openInExternalApp never gets a partly
			// written file.
			file = f

			emitter.onComplete()
		}
		catch (e: Exception) {
			emitter.tryOnError(e)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = inflater.inflate(R.layout.fragment_picasa_photo_viewer, container, false)

		(activity as PicasaActivity).setToolbarVisible(false)

		mToolbar = view.findViewById(R.id.picasa_toolbar_photo_viewer)
		mToolbar.title = mPhotoEntry.title
		mToolbar.setNavigationOnClickListener(::onNavigateUpClick)
		mToolbar.inflateMenu(R.menu.menu_picasa_photo_viewer)
		mToolbar.setOnMenuItemClickListener(::openInExternalApp)

		// Completion needs no handling, since success shows up only through the file field.
		subscription = Completable.create(::saveBitmapToFile)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
			},
			{e ->
				buildDialogWithTitleRes(R.string.error, R.string.network_error, ::onErrorDialogDismiss)
			})

		return view
	}

	private fun onErrorDialogDismiss(dialog: DialogInterface, which: Int) {
		(activity as PicasaActivity).onBackPressed()
	}

	/**
	 * The download is disposed of, so its result never reaches a fragment that has left. The bitmap
	 * is recycled only once the file is written, since until then the IO thread may still be
	 * compressing it, and only if that has not already happened; the activity toolbar hidden in
	 * onCreateView is shown again.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		Disposer.dispose(subscription)
		bitmap?.apply {
			if (!isRecycled && file != null)
				recycle()
		}


		(activity as PicasaActivity).setToolbarVisible(true)
	}

}
