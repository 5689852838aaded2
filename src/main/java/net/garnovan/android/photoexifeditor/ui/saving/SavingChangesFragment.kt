/*
 * Runs a save of a list of photo items through a SavingManager built by a subclass, showing each
 * item's state in a list and letting the user finish, cancel or grant write access. Callers must
 * set savingResults before the view is created, or the dialog dismisses itself. onCreateView
 * builds the manager, and initComponents registers two result launchers, wires the buttons and
 * adapter, and starts saving. The listener given to setSavingListener updates the subtitle,
 * counters and buttons as items change. After the user approves a batch write request, recoverable
 * items return to PENDING and a new manager, keeping the previous temp files, runs again.
 */
package net.garnovan.android.photoexifeditor.ui.saving

import app.purchase.BaseDialogFragment
import app.dialog.SavingDialogBinding
import app.exif.Photo
import geocode.SavingManager
import geocode.SavingManager.SavingListener
import geocode.SavingManager.SavingState
import app.saving.callbacks.SavingAdapter
import net.garnovan.android.photoexifeditor.R

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.lang.reflect.Method

/**
 * Each entry pairs a photo with a state that this dialog and the manager both read and change.
 */
typealias SavingResult = SavingManager.SavingItem

/**
 * Subclasses supply the manager and attach the listener; callers assign savingResults, okCallback
 * and cancelCallback before showing the dialog.
 */
abstract class SavingChangesFragment
    : BaseDialogFragment() {

    lateinit var savingManager: SavingManager
    lateinit var savingResults: List<SavingResult>
    // Receives whether at least one item succeeded when OK is tapped, or null when every item
    // succeeded and the dialog closed itself.
    lateinit var okCallback: (Boolean?) -> Unit
    lateinit var cancelCallback: (Boolean?) -> Unit
    private lateinit var contentResolver: ContentResolver
    private lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var singleWriteRequestResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    // Null while a single write request is pending; set by singleWriteRequestResultLauncher, then
    // read and reset by onWriteRequested.
    private var writeGranted: Boolean? = null
    private var _binding: SavingDialogBinding? = null
    // Valid only between onCreateView and onDestroyView; the !! throws if read outside that
    // window.
    private val binding get() = _binding!!
    private lateinit var scanFileMethod: Method
    private lateinit var mediaScanner: Any

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SavingDialogBinding.inflate(inflater, container, false)
        // Kept for MediaStore.createWriteRequest, which both the batch and single write requests
        // use.
        contentResolver = requireActivity().contentResolver
        // The media scanner is looked up by reflection; any failure is ignored
        try {
            val scanClazz = Class.forName("com.android.providers.media.scan.ModernMediaScanner")
            val constructor = scanClazz.getConstructor(Context::class.java)
            val media: Class<*> = constructor.javaClass
            scanFileMethod = media.getMethod("scanFile", File::class.java)
            mediaScanner = constructor.newInstance(requireContext())
        } catch (e: Exception) {
        }
        // Without results there is nothing to save, so neither the manager nor the components are
        // set up.
        if (::savingResults.isInitialized) {
            initSavingManager()
            initComponents()
        } else {
            // No photo result is passed to the fragment
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (::savingResults.isInitialized) {
            Log.d("SavingChanges", "Recoverable: reset recoverableUri of photos")
            try {
                // Clears recoverableUri on every photo when the view goes away, so a later save starts
                // without a leftover recoverable Uri.
                for (result in savingResults) {
                    result.photo.recoverableUri = null
                }
            } catch (ignore: Exception) {}
        }
        if (::savingManager.isInitialized) {
            // Stops the manager so it no longer posts item updates to a view that is gone.
            savingManager.stopSavingImmediately()
        }
    }

    private fun initComponents() {
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            // A cancelled or denied request leaves everything as it was, with OK and the
            // permission button still showing.
            if (it.resultCode == Activity.RESULT_OK) {
                binding.cancelButton.visibility = View.VISIBLE
                binding.okButton.visibility = View.GONE
                binding.requestPermissionButton.visibility = View.GONE
                // Retry recoverable ones if result is OK
                for (result in savingResults) {
                    if (result.state == SavingState.RECOVERABLE) {
                        result.state = SavingState.PENDING
                    }
                }
                // Rebuilding the manager passes the old manager's temp files on to the new one.
                initSavingManager()
                startSaving()
            }
        }
        singleWriteRequestResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            // Any result code other than RESULT_OK becomes false, which also ends the wait loop in
            // onWriteRequested.
            writeGranted = it.resultCode == Activity.RESULT_OK
            Log.d("SavingChanges", "Recoverable: Got activity result, granted=${writeGranted}")
        }
        binding.cancelButton.apply {
            setOnClickListener { view ->
                savingManager.interrupt()
                dismiss()
                // True if at least one item reached SUCCESS before the cancel.
                val hasSuccess = savingResults.find {
                    it.state == SavingState.SUCCESS
                } != null
                cancelCallback.invoke(hasSuccess)
            }
            // Cancel can be tapped only when a single item is being saved.
            isEnabled = savingResults.size == 1
        }
        binding.okButton.apply {
            visibility = View.GONE
            setOnClickListener { view ->
                dismiss()
                val hasSuccess = savingResults.find {
                    it.state == SavingState.SUCCESS
                } != null
                okCallback.invoke(hasSuccess)
            }
        }
        binding.requestPermissionButton.apply {
            visibility = View.GONE
            setOnClickListener { view ->
                val uris = (view.tag as List<*>).map {
                    Uri.parse((it as SavingResult).photo.recoverableUri.toString())
                }
                // On versions before Android 11 (R) the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val pendingIntent = MediaStore.createWriteRequest(
                        contentResolver, uris
                    )
                    val request = IntentSenderRequest.Builder(
                        pendingIntent
                    ).build()
                    activityResultLauncher.launch(request)
                }
            }
        }
        val stateAdapter = SavingAdapter(
            requireContext(), savingResults
        )
        binding.recyclerView.apply {
            // Rows get match-parent width and wrap-content height, so each row spans the whole
            // list.
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            )
            adapter = stateAdapter
        }
        startSaving()
    }

    // Section - Saving

    abstract fun createSavingManager(handler: Handler, tmpFiles: MutableMap<String, File>): SavingManager

    private fun initSavingManager() {
        // The first call gets an empty map; later calls reuse the previous manager's temp files,
        // so a retry after a granted write request keeps them.
        savingManager = createSavingManager(
            Handler(Looper.getMainLooper()),
            if (::savingManager.isInitialized) savingManager.getTmpFiles() else HashMap()
        )
    }

    open fun onPhotoRecoverable(photo: Photo) {}

    // Must attach the listener to the manager, since startSaving calls it just before
    // savingManager.startSaving.
    abstract fun setSavingListener(savingListener: SavingListener?)

    private fun startSaving() {
        setSavingListener(object : SavingListener {
            override fun onSavingStarted() {
            }

            override fun onItemStarted(index: Int, item: SavingResult) {
            }

            override fun onItemUpdated(index: Int, savingResult: SavingResult) {
                // Only the SAVING state changes the subtitle; for example, index 2 of 5 items
                // shows position 3 of 5 with that photo's file name.
                when (savingResult.state) {
                    SavingState.SAVING -> {
                        binding.toolbar.subtitle = getString(
                            R.string.dialog_saving_subtitle,
                            index + 1, savingResults.size, savingResult.photo.getFileName()
                        )
                    }
                    else -> {
                    }
                }
                updateItemState(savingResult.state, index)
                binding.recyclerView.adapter?.notifyItemChanged(index)
            }

            override fun onItemRecoverable(index: Int, savingResult: SavingResult) {
                onPhotoRecoverable(savingResult.photo)
            }

            override fun onSavingFinished(
                successItems: MutableList<SavingResult>,
                failedItems: MutableList<SavingResult>,
                recoverableItems: MutableList<SavingResult>
            ) {
                // When every item succeeded, the dialog closes and okCallback gets null. Otherwise
                // OK replaces Cancel, and the permission button appears, carrying the recoverable
                // items in its tag, when there are any.
                if (successItems.size == savingResults.size) {
                    if (!isDetached) {
                        dismiss()
                        okCallback.invoke(null)
                    }
                } else {
                    binding.okButton.visibility = View.VISIBLE
                    binding.cancelButton.visibility = View.GONE
                    if (recoverableItems.isNotEmpty()) {
                        binding.requestPermissionButton.apply {
                            visibility = View.VISIBLE
                            tag = recoverableItems
                        }
                    }
                }
            }

            // Handles only a single-item save on Android 11 or later; otherwise it returns null.
            // It launches the write request, then polls writeGranted every 100 ms on the calling
            // thread until the result arrives, 10 seconds pass, or the thread is interrupted. It
            // returns true or false from the result, or null on timeout or interrupt.
            override fun onWriteRequested(uri: Uri): Boolean? = run {
                if (savingResults.size == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val pendingIntent = MediaStore.createWriteRequest(
                            contentResolver, listOf(uri)
                        )
                        val request = IntentSenderRequest.Builder(
                            pendingIntent
                        ).build()
                        singleWriteRequestResultLauncher.launch(request)
                        val startTime = System.currentTimeMillis()
                        while (writeGranted == null) {
                            val delta = System.currentTimeMillis() - startTime
                            Log.d("SavingChanges", "Recoverable delta time=${delta / 1000}")
                            // WRITE_REQUEST_TIMEOUT is in milliseconds, so for example a delta of
                            // 10001 ms ends the wait.
                            if (delta > WRITE_REQUEST_TIMEOUT) {
                                Log.d("SavingChanges", "Recoverable timeout")
                                break
                            }
                            try {
                                Thread.sleep(100)
                            } catch (e: InterruptedException) {
                                Log.d("SavingChanges", "The waiting thread is interrupted")
                                break
                            }
                        }
                        val grant = writeGranted
                        // Resetting here lets the next request wait afresh instead of seeing this
                        // answer.
                        writeGranted = null
                        grant
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        })
        savingManager.startSaving()
    }

    protected open fun onPhotoSaved(photo: Photo) {

    }

    // Calls onPhotoSaved for a success, then recounts FAILED, RECOVERABLE and SUCCESS across the
    // whole list on every update. For example, states SUCCESS, FAILED, SAVING give counts 1
    // success, 1 failed, 0 recoverable.
    private fun updateItemState(state: SavingState, index: Int) {
        val photo = savingResults[index].photo
        if (state == SavingState.SUCCESS) {
            onPhotoSaved(photo)
        }
        binding.recyclerView.adapter?.notifyItemChanged(index)
        var failedSize = 0
        var recoverableSize = 0
        var successSize = 0
        for (result in savingResults) {
            when (result.state) {
                SavingState.FAILED -> {
                    ++failedSize
                }
                SavingState.RECOVERABLE -> {
                    ++recoverableSize
                }
                SavingState.SUCCESS -> {
                    ++successSize
                }
                else -> {
                }
            }
        }

        // The counters change only while the fragment is attached, since getString needs a
        // context.
        if (!isDetached && isAdded) {
            binding.numNeedActionsText.text = getString(R.string.dialog_saving_recoverable_txt, recoverableSize)
            binding.numSuccessText.text = getString(R.string.dialog_saving_successfully_txt, successSize)
            binding.numErrorText.text = getString(R.string.dialog_saving_failed_txt, failedSize)
        }
    }

    companion object {
        /**
         * Ten seconds, in milliseconds.
         */
        private const val WRITE_REQUEST_TIMEOUT = 10000L
    }
}
