/*
 * A dialog fragment that finds which of RequiredPermissions.list() are not granted, requests them
 * when the card's action button is tapped, and then sets the activity-scoped view model's
 * permissionFlag to true and dismisses itself once none are missing. onCreateView inflates the
 * binding first, then registers the result launcher and button listener, then runs the first
 * check. Every check, including one on each onResume, clears ungrantedPermissions and refills it
 * through the companion's checkPermissions callback. When a request comes back denied and no
 * rationale may be shown, a dialog offers the system settings.
 */
package callbacks

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.resources2.AlertDialogFragment
import app.resources2.RequiredPermissions
import net.garnovan.android.photoexifeditor.R.string as StringIds
import app.ui.binding.CardItemBinding

class PermissionRequestFragment : AlertDialogFragment() {
    private var _binding: CardItemBinding? = null
    private val binding: CardItemBinding
        get() = _binding!!
    private lateinit var requestWriteExternalStorageLauncher: ActivityResultLauncher<Array<String>>
    private val viewModel: PermissionViewModel by activityViewModels()

    /**
     * Holds the permissions found missing by the latest check, and askForDefaultPermissions
     * launches exactly these.
     */
    private val ungrantedPermissions = ArrayList<String>()

    private fun setUp() {
        registerPermissionLauncher()
    }

    fun askForDefaultPermissions() {
        requestWriteExternalStorageLauncher.launch(ungrantedPermissions.toTypedArray())
    }

    private fun dismissAfterGrant()  {
        viewModel.permissionFlag.value = true
        dismiss()
    }

    private fun registerPermissionLauncher() {
        requestWriteExternalStorageLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionByMap ->
            onPermissionResult(permissionByMap)
        }

        binding.actionButton.setOnClickListener {
            askForDefaultPermissions()
        }

        checkPermissions()
    }

    fun onPermissionResult(permissionByMap: Map<String, Boolean>) {
        // the last permission in the result that was not granted
        var deniedPermission: String? = null
        // Each denial overwrites the previous one, so for {A: false, B: true, C: false} only C is
        // checked for a rationale.
        for ((permission, granted) in permissionByMap) {
            if (!granted) {
                deniedPermission = permission
            }
        }
        // An empty result map also takes this branch and counts as fully granted.
        if (deniedPermission == null) {
            dismissAfterGrant()
            return
        }
        // no rationale may be shown any more: offer the system settings instead
        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), deniedPermission)) {
            // When a rationale may still be shown, nothing happens here and the dialog stays open
            // for another tap.
            AlertDialog.Builder(requireContext())
                .setTitle(StringIds.permission_dialog_title)
                .setMessage(StringIds.permission_dialog_message)
                .setPositiveButton(android.R.string.ok) { _, _ -> openAppSettings() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    // opens the app's details page, or the general settings if that cannot be resolved
    fun openAppSettings() {
        val appDetailsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
            data = Uri.fromParts("package", requireContext().packageName, null)
        }
        val settingsIntent = Intent("android.settings.SETTINGS")
        // If neither intent resolves, the loop ends without starting anything.
        for (intent in arrayOf(appDetailsIntent, settingsIntent)) {
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
                return
            }
        }
    }

    private fun checkPermissions() {
        // collectUngranted appends, so without this clear each onResume would add duplicate
        // entries.
        ungrantedPermissions.clear()
        checkPermissions(requireContext()) { ungranted ->
            collectUngranted(ungranted)
        }
    }

    companion object {
        /**
         * Calls ungrantedPerms once, synchronously, with the missing permissions in
         * RequiredPermissions.list() order, or with an empty list if all are granted.
         */
        fun checkPermissions(context: Context, ungrantedPerms: (List<String>) -> Unit) {
            val ungrantedList = ArrayList<String>()
            RequiredPermissions.list().forEach { permission ->
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) ungrantedList.add(permission)
            }
            ungrantedPerms(ungrantedList)
        }
    }

    fun collectUngranted(ungranted: List<String>) {
        ungrantedPermissions.addAll(ungranted)
        // An empty list after a fresh check means everything is granted, so this runs on the first
        // check and on any later onResume that finds no gaps.
        if (ungrantedPermissions.isEmpty()) {
            dismissAfterGrant()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before setUp, because registerPermissionLauncher attaches the
        // listener to binding.actionButton.
        _binding = CardItemBinding.inflate(inflater, container, false)
        setUp()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Re-checking here picks up permissions granted elsewhere, such as on the settings page,
        // and dismisses if none remain missing.
        checkPermissions()
    }
}
