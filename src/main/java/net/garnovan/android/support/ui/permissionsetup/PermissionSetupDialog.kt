/*
 * Shows a dialog that lists permission items, lets the user request each one, and keeps each
 * item's granted flag in step with the system. The caller passes the items and the auto-dismiss
 * choice through setup() before the view is created. onCreateView then builds the list, registers
 * the three result launchers, wires the buttons and runs a first check, and onResume checks again
 * whenever the fragment resumes. Plain permissions go through the single or batch permission
 * launchers, while items with an intent action open a settings screen, after which the item's
 * state is read back from the system. When no ungranted manual-only item is left, or a batch
 * request comes back fully granted, the dialog closes itself and sets the activity view model's
 * live data to true.
 */
package net.garnovan.android.support.ui.permissionsetup

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.purchase.BaseDialogFragment
import app.items.PermissionAdapter
import app.items.PermissionItem
import app.items.PermissionSetupViewModel
import app.util3.SdkCheck
import databinding.PermissionSetupBinding
import net.garnovan.android.photoexifeditor.R

class PermissionSetupDialog : BaseDialogFragment() {

    /**
     * Set only by setup(). If it is still uninitialized when the view is created, the dialog
     * closes itself, and onResume skips its checks.
     */
    private lateinit var items: List<PermissionItem>
    /**
     * Assigned in onCreateView; getBinding() throws a NullPointerException if it is read before
     * then.
     */
    private var binding: PermissionSetupBinding? = null

    // callbacks
    private lateinit var requestMultiplePermsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var requestSinglePermLauncher: ActivityResultLauncher<String>
    private lateinit var requestIntentActionLauncher: ActivityResultLauncher<Intent>

    // scratch state
    private var pendingPermission: String? = null
    /**
     * Holds the action that was actually launched, whether primary or fallback. Each result
     * handler clears its field before matching, so a later result is never paired with an older
     * request.
     */
    private var currentRequestingIntentAction: String? = null

    // dismiss dialog immediately when all items are checked
    private var autoDismiss = true

    /**
     * Clearing first keeps permissions that have since been granted out of the list that the
     * request-all button sends.
     */
    private fun checkPermissions() {
        grantedPermissions.clear()
        partitionItems(requireContext(), ::onPermissionsCollected, ::onIgnoredListCallback)
    }

    /**
     * Receives the ungranted items whose isManualOnly() is true and stores their permission names.
     * An empty list means none are left, so the dialog may close.
     */
    private fun onPermissionsCollected(perms: List<PermissionItem>) {
        perms.forEach {
            grantedPermissions.add(it.permission())
        }
        if (grantedPermissions.isEmpty()) {
            dismissIfAutoDismiss()
        }
    }

    /**
     * Other ungranted items need no bookkeeping; they stay in the list and are requested one at a
     * time when tapped.
     */
    private fun onIgnoredListCallback(list: List<PermissionItem>) {}

    /**
     * Reads the grant state back from the system instead of trusting a launcher's result.
     * All-files access (API 30+) and media management (API 31+) use their own status calls, and
     * every other permission uses checkSelfPermission.
     */
    private fun refreshGrantState(context: Context, item: PermissionItem) {
        if (SdkCheck.isSdkAtLeast(Build.VERSION_CODES.R) && item.permission() ==
            Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
            item.setGranted(Environment.isExternalStorageManager())
            return
        }
        if (SdkCheck.isSdkAtLeast(Build.VERSION_CODES.S) && item.permission() == Manifest
            .permission.MANAGE_MEDIA) {
            item.setGranted(MediaStore.canManageMedia(context))
            return
        }
        item.setGranted(ContextCompat.checkSelfPermission(context, item.permission()) == PackageManager.PERMISSION_GRANTED)
    }

    private fun getBinding(): PermissionSetupBinding {
        return binding!!
    }

    /**
     * Scoped to the host activity, so an observer there learns when the dialog closed with nothing
     * required left to request.
     */
    private val viewModel by activityViewModels<PermissionSetupViewModel>()

    private fun initUI() = with(getBinding().recyclerView) {

        // Rows created without layout params fill the list's width and wrap their content height.
        this.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        this.adapter = PermissionAdapter(requireContext(), items, ::onItemClick)
        // Registration happens only here, so the launchers exist only when setup() ran before view
        // creation.
        registerLaunchers()
    }

    /**
     * The position is unused. Passing false means a tap on an item whose isManualOnly() is true
     * does nothing.
     */
    private fun onItemClick(i: Int, item: PermissionItem) {
        requestPermission(item, false)
    }

    private fun dismissIfAutoDismiss() {
        if (autoDismiss) {
            dismiss()
            // LiveData.setValue must run on the main thread, so other threads use postValue
            // instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                viewModel.liveData.value = true
            } else {
                viewModel.liveData.postValue(true)
            }
        }
    }

    private fun requestPermission(item: PermissionItem, forceRequest: Boolean) {
        if (item.isGranted() || (item.isManualOnly() && !forceRequest)) {
            return
        }

        if (item.intentAction() != null) {
            try {
                // Stored before launching so that onIntentActionResult can find the item.
                currentRequestingIntentAction = item.intentAction()
                val intent = Intent(item.intentAction())
                if (item.packageName() != null) {
                    intent.data = Uri.parse("package:" + item.packageName())
                }
                requestIntentActionLauncher.launch(intent)
            } catch (ignored: ActivityNotFoundException) {
                // retry with the fallback action
                try {
                    // If no activity handles the primary action, the fallback action is tried with
                    // the same package Uri. A failure there is dropped, and nothing is launched.
                    currentRequestingIntentAction = item.fallbackIntentAction()
                    val intent = Intent(item.fallbackIntentAction())
                    if (item.packageName() != null) {
                        intent.data = Uri.parse("package:" + item.packageName())
                    }
                    requestIntentActionLauncher.launch(intent)
                } catch (ignored: Exception) {
                }
            }
        } else {
            // Remembered so that onSinglePermissionResult knows which item the result belongs to.
            pendingPermission = item.permission()
            requestSinglePermLauncher.launch(item.permission())
        }
    }

    private fun registerLaunchers() {
        requestMultiplePermsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onMultiplePermissionResult)
        requestSinglePermLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onSinglePermissionResult)
        requestIntentActionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onIntentActionResult)
        getBinding().requestAllButton.setOnClickListener(::onRequestAllClick)
        // Without auto-dismiss the user closes the dialog by hand, so the close button replaces
        // the request-all button.
        if (!autoDismiss) {
            getBinding().closeButton.visibility = View.VISIBLE
            getBinding().requestAllButton.visibility = View.GONE
        }
        getBinding().closeButton.setOnClickListener(::onDismissClick)
        // The first check fills grantedPermissions and may close the dialog at once if nothing
        // required is missing.
        checkPermissions()
        refreshAdapter()
    }

    /**
     * Ungranted all-files access on API 30+ is sent through its own intent path with forceRequest,
     * and the batch is held back for that tap. Example: with all-files access and another required
     * permission both ungranted, the first tap opens only the all-files screen; a later tap sends
     * the batch.
     */
    private fun onRequestAllClick(view: View) {
        var launchMultiRequest = true

        // all-files access is requested separately
        items.forEach {
            if (it.permission() == Manifest.permission.MANAGE_EXTERNAL_STORAGE && SdkCheck.isSdkAtLeast(Build.VERSION_CODES.R) && !Environment.isExternalStorageManager()) {
                requestPermission(it, true)
                launchMultiRequest = false
            }
        }

        if (launchMultiRequest) {
            // Sends the names collected by the most recent check.
            requestMultiplePermsLauncher.launch(grantedPermissions.toTypedArray())
        }
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun refreshAdapter() {
        // Rebinds every row in place; the item count never changes here.
        getBinding().recyclerView.adapter?.notifyItemRangeChanged(0, items.size)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PermissionSetupBinding.inflate(inflater, container, false)
        // Without setup() there is nothing to show. Dismissing while allowing state loss avoids an
        // exception if state was already saved.
        if (!::items.isInitialized) {
            dismissAllowingStateLoss()
        } else {
            initUI()
        }
        return getBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, such as after returning from a settings screen, so changes made
        // outside the app appear and may close the dialog.
        if (::items.isInitialized) {
            checkPermissions()
            refreshAdapter()
        }
    }

    /**
     * Refreshes every item's granted flag as a side effect, then splits the ungranted items:
     * manual-only ones go to callback and the rest to optionalCallback. Both callbacks always run,
     * even with empty lists. Example: ungranted A (manual-only), ungranted B and granted C give
     * callback [A] and optionalCallback [B].
     */
    fun partitionItems(
        context: Context,
        callback: (List<PermissionItem>) -> Unit,
        optionalCallback: (List<PermissionItem>) -> Unit
    ) {
        val uncheckedList = mutableListOf<PermissionItem>()
        val optionalList = mutableListOf<PermissionItem>()
        items.forEach { item ->
            refreshGrantState(context, item)
            if (!item.isGranted()) {
                if (item.isManualOnly()) {
                    uncheckedList.add(item)
                } else {
                    optionalList.add(item)
                }
            }
        }
        callback.invoke(uncheckedList)
        optionalCallback.invoke(optionalList)
    }

    /**
     * Must be called before the dialog's view is created.
     */
    fun setup(items: List<PermissionItem>, enableAutoDismiss: Boolean) {
        this.items = items
        autoDismiss = enableAutoDismiss
    }

    private fun onMultiplePermissionResult(map: Map<String, Boolean>) {
        // Keeps the last denied permission in map order; only that one can lead to the settings
        // prompt.
        var permWhichNeedsShowSettings: String? = null
        map.forEach { m ->
            val granted = m.value
            val item = items.firstOrNull { it.permission() == m.key }
            item?.setGranted(granted)
            if (!granted) {
                permWhichNeedsShowSettings = m.key
            }
        }
        refreshAdapter()

        // An empty result map also takes this branch.
        if (permWhichNeedsShowSettings == null) {
            // user granted all permissions
            dismissIfAutoDismiss()
        } else {
            val perm = permWhichNeedsShowSettings
            // The key came from one of the items' own permission names, so first() below finds a
            // match.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), perm!!)) {
                // never show again
                val item = items.first { it.permission() == perm }
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.permission_required)
                    .setMessage(item.message())
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        // open settings screen
                        openSettingsForItem(item)
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        }
    }

    /**
     * Starts the first candidate that resolves to an activity and stops there; if none resolves,
     * nothing happens.
     */
    private fun openSettingsForItem(item: PermissionItem) {
        // item's own screens first, then the app details screen, then the settings home
        (listOfNotNull(item.intentAction(), item.fallbackIntentAction()).map { action ->
            Intent(action).apply {
                if (item.packageName() != null) {
                    data = Uri.fromParts("package", item.packageName(), null)
                }
            }
        } + listOf(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", requireContext().packageName, null)
            },
            Intent(Settings.ACTION_SETTINGS)
        )).forEach {
            if (it.resolveActivity(requireContext().packageManager) != null) {
                startActivity(it)
                return
            }
        }
    }

    /**
     * Ignores the boolean and re-reads the grant state, then redraws only the matching row. Unlike
     * the batch path, it never closes the dialog.
     */
    private fun onSinglePermissionResult(granted: Boolean) {
        if (pendingPermission == null) {
            return
        }
        val matchedItem = items.firstOrNull { it.permission() == pendingPermission }
        // Cleared before the match check so that a stale name never pairs with a later result.
        pendingPermission = null
        if (matchedItem == null) {
            return
        }
        refreshGrantState(requireContext(), matchedItem)
        Log.d("PermissionSetup", "+++ onResult, item=${matchedItem.permission()}, granted=${matchedItem.isGranted()}")
        val adapter = getBinding().recyclerView.adapter ?: return
        adapter.notifyItemChanged(items.indexOf(matchedItem))
    }

    /**
     * The ActivityResult is not read. The item is found by its primary intent action, and its
     * state is re-read from the system.
     */
    private fun onIntentActionResult(activityResult: ActivityResult) {
        Log.d("PermissionSetup", "+++ onResult, currentRequestingIntentAction=$currentRequestingIntentAction")
        if (currentRequestingIntentAction == null) {
            return
        }
        val matchedItem = items.firstOrNull { it.intentAction() == currentRequestingIntentAction }
        currentRequestingIntentAction = null
        if (matchedItem == null) {
            return
        }
        refreshGrantState(requireContext(), matchedItem)
        Log.d("PermissionSetup", "+++ onResult, item=${matchedItem.permission()}, granted=${matchedItem.isGranted()}")
        val adapter = getBinding().recyclerView.adapter ?: return
        adapter.notifyItemChanged(items.indexOf(matchedItem))
    }

    /**
     * Holds the ungranted manual-only permissions filled in by onPermissionsCollected. It is
     * initialized with the instance, before any lifecycle call uses it.
     */
    private val grantedPermissions = arrayListOf<String>()

    companion object
}
