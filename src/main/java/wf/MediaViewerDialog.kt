/*
 * Shows one media item full-screen in a dialog, with a toolbar to close it or open the item
 * elsewhere. The item must be set through create2 before the view is created; onCreateView then
 * routes HEIF and AVIF formats to native decoding and all other formats to Glide. Native decoding
 * reads the file or URI on the IO dispatcher, builds an ARGB_8888 bitmap, and returns to the main
 * thread to hand it to Glide. Load or decode failures show an error toast and dismiss the dialog.
 */
package wf

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resources2.AlertDialogFragment
import net.garnovan.android.photoexifeditor.R
import app.ui.binding.PhotoPageBinding
import net.garnovan.android.libheif.HeifNative
import net.garnovan.android.libheif.HeifSize
import model.MediaItem
import java.io.File
import java.nio.ByteBuffer

/**
 * The dialog keeps the item only in a lateinit field, not in arguments, so an instance created any
 * other way has no item.
 */
class MediaViewerDialog: AlertDialogFragment() {
    private lateinit var item: MediaItem
    private var binding: PhotoPageBinding? = null

    override fun getTheme(): Int = R.style.MediaViewerTheme

    private fun getBinding(): PhotoPageBinding = checkNotNull(binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PhotoPageBinding.inflate(inflater, container, false)
        // A fragment rebuilt by the framework through the no-argument constructor never gets item
        // set, so this branch closes the dialog instead of reading an uninitialized field.
        if (!::item.isInitialized) {
            // Nothing to show, close the dialog
            getBinding().toolbar.post {
                dismissNowAllowingStateLoss()
            }
        } else {
            setupViews()
        }
        return getBinding().root
    }

    private fun setupViews() {
        // Set title
        getBinding().toolbar.subtitle = item.name

        // Set listeners
        getBinding().toolbar.setNavigationOnClickListener {
            dismissOnClick(it)
        }
        getBinding().toolbar.setOnMenuItemClickListener {
            handleMenuItem(it)
        }

        // Disable swipe refresh
        getBinding().refreshLayout.setEnabled(false)

        // The path is built only when a directory is known; it is used as a fallback URI here and
        // is preferred over the URI by decodeWorker.
        val mediaUriString = item.uri

        // Get image file path
        val imageFilePath = if (item.directory != null) {
            "${item.directory}/${item.name}"
        } else null

        try {
            val mediaUri = if (mediaUriString != null) {
                Uri.parse(mediaUriString)
            } else {
                // Neither a uri nor a file path to load from
                if (imageFilePath == null) {
                    // Thrown only to reach the catch below, which shows the error toast and
                    // dismisses.
                    throw Exception()
                }
                Uri.fromFile(File(imageFilePath))
            }

            // The format string must match exactly, so a lowercase "heif" would take the Glide
            // path.
            if (item.format == "HEIF" || item.format == "AVIF") {
                decodeImage(imageFilePath, mediaUriString)
            } else {
                Glide.with(this).load(mediaUri).addListener(ErrorListener(this)).into(getBinding().photoView)
            }
        } catch (e: Exception) {
            showToast(R.string.msg_error)
            dismiss()
        }
    }

    private class ErrorListener(private val dialog: MediaViewerDialog): RequestListener<Drawable> {
        /**
         * Returning false lets Glide put the drawable into the target as usual.
         */
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return false
        }
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            // Dismissal is posted so it happens outside Glide's callback.
            dialog.getBinding().photoView.post {
                dialog.dismissWithError()
            }

            return false
        }
    }

    private fun dismissOnClick(v: View) {
        dismiss()
    }

    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_open -> {
                try {
                    startActivity(item.viewIntent(requireContext()))
                } catch (e: Exception) {
                    showToast(R.string.msg_error)
                }
            }
        }
        // Every menu item, including unknown ids, is reported as handled.
        return true
    }

    /**
     * Keeps the source bitmap so a failed load can recycle it, and the native size so the toolbar
     * can show it.
     */
    private class DecodeListener(private val bitmap: Bitmap, private val dialog: MediaViewerDialog, private val size: HeifSize): RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                                     isFirstResource: Boolean): Boolean {
            Log.d(TAG, "+++ Decode successfully: ${bitmap.width}x${bitmap.height}")
            // The drawable Glide shows usually wraps this same bitmap, so this listener frees
            // the source bitmap only on failure.
            dialog.getBinding().refreshLayout.setRefreshing(false)
            // Update title
            dialog.getBinding().toolbar.subtitle = "${dialog.item.name} (${size.width}x${size.height})"
            return false
        }
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            Log.d(TAG, "+++ Error when decoding image using native lib")
            bitmap.recycle()
            dialog.getBinding().refreshLayout.setRefreshing(false)
            dialog.getBinding().photoView.post {
                dialog.dismissWithError()
            }
            return false
        }
    }

    private fun showDecodedBitmap(bitmap: Bitmap?, size: HeifSize) {
        if (bitmap!=null) {
            Glide.with(requireContext()).load(bitmap).addListener(
                DecodeListener(
                    bitmap,
                    this,
                    size
                )
            ).into(getBinding().photoView)
        } else {
            getBinding().photoView.post {
                dismissWithError()
            }
        }
    }

    private fun dismissWithError() {
        showToast(R.string.msg_error)
        dismissAllowingStateLoss()
    }

    private fun dismissNowAllowingStateLoss() {
        dismissAllowingStateLoss()
    }

    /**
     * Skipped entirely when the fragment has no context or is detached, leaving the photo view
     * empty.
     */
    private fun decodeImage(imageFilePath: String?, mediaUriString: String?) {
        if (context!=null && !isDetached) {
            CoroutineScope(Dispatchers.Main).launch {
                // The refresh spinner serves as a progress indicator; DecodeListener turns it off
                // on both success and failure.
                getBinding().refreshLayout.setRefreshing(true)
                // The resolver is taken on the main thread before switching to IO.
                val contentResolver = requireContext().contentResolver
                withContext(Dispatchers.IO) {
                    decodeWorker(imageFilePath, mediaUriString, contentResolver)
                }
            }
        }
    }

    private suspend fun decodeWorker(imageFilePath: String?, mediaUriString: String?, contentResolver: ContentResolver) {
        val heifSize = HeifSize()

        // A file path wins over a URI; a missing or non-regular file yields null rather than a URI
        // attempt.
        val decodedImage: ByteArray? = if (imageFilePath != null) {
            Log.d(TAG, "+++ Decode from image file using native lib")
            val file = File(imageFilePath)
            if (file.exists() && file.isFile) {
                HeifNative.decodeHeifFile2RGBA(requireContext().applicationContext, heifSize, imageFilePath)
            } else {
                null
            }
        } else if (mediaUriString != null) {
            Log.d(TAG, "+++ Decode image data from uri using native lib")
            try {
                // The whole stream is read into memory before decoding, and any exception becomes
                // a null result.
                contentResolver.openInputStream(Uri.parse(mediaUriString))?.use { stream -> stream.readBytes() }?.let {
                    HeifNative.decodeHeifBytes2RGBA(
                        requireContext().applicationContext,
                        heifSize,
                        it
                    )
                }
            } catch (e: Exception) {
                null
            }
        } else null

        val decodedBitmap = if (decodedImage!=null) {
            // ARGB_8888 uses 4 bytes per pixel, so copyPixelsFromBuffer needs width*height*4
            // bytes. For example, 4000x3000 needs 48,000,000 bytes, and a shorter array makes it
            // throw. The width and height come from heifSize after the native call.
            Bitmap.createBitmap(heifSize.width, heifSize.height, Bitmap.Config.ARGB_8888).apply {
                val buffer = ByteBuffer.wrap(decodedImage)
                copyPixelsFromBuffer(buffer)
                buffer.clear()
            }
        } else null

        withContext(Dispatchers.Main) {
            // The dialog may have been dismissed during decoding, so the state is checked again.
            // An unused bitmap is recycled here.
            if (context != null && !isDetached) {
                showDecodedBitmap(decodedBitmap, heifSize)
            } else {
                decodedBitmap?.recycle()
            }
        }
    }

    companion object Factory {
        private const val TAG = "MediaViewerDialog"

        /**
         * This is the only place item is assigned; callers must use it instead of the constructor.
         */
        fun create2(item: MediaItem): MediaViewerDialog {
            val dialog = MediaViewerDialog()
            dialog.item = item
            return dialog
        }
    }
}
