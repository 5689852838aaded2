package net.garnovan.android.heifconverter

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import callbacks.PermissionRequestFragment
import callbacks.PermissionViewModel
import listener.NotificationListener
import app.ui.binding.MainScreenBinding
import net.garnovan.android.heifconverter.service.NotificationService
import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog
import net.garnovan.android.photoexifeditor.BaseActivity
import net.garnovan.android.photoexifeditor.MainApplication
import net.garnovan.android.photoexifeditor.R
import database.DatabaseProvider
import app.convert.db.ItemDao
import model.ConvertFunction
import app.util3.PrefStore

/**
 * Main screen that waits for permissions before building its UI, holds shared files until then,
 * and hands the notification service the job of showing progress while it is in the background.
 */
class HeifActivity: BaseActivity(), NotificationListener {
    private var unfinishedCount: Int = 0
    private var pendingUris: List<Uri>? = null
    private var pendingFunc: ConvertFunction? = null
    private lateinit var permissionSetupViewModel: PermissionViewModel
    private lateinit var postNotificationPermissionLauncher: ActivityResultLauncher<String>
    private var setupPending: Boolean = false
    private var permissionsReady: Boolean = false
    private lateinit var binding: MainScreenBinding
    private var resumed: Boolean = false
    private var notificationService: NotificationService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize view binding
        binding = MainScreenBinding.inflate(layoutInflater)
        // Show the main screen layout
        setContentView(binding.root)
        // Initialize view model
        permissionSetupViewModel = ViewModelProvider(this).get(PermissionViewModel::class.java)

        // Set up permission
        setupPermissionObservers()
        // Handle incoming intent if any
        handleIncomingIntent(intent)
    }

    /**
     * Always reports back as handled. While setup is pending nothing happens, which keeps the user
     * on the non-cancelable permission dialog. Otherwise the activity finishes itself.
     */
    override fun shouldInterceptBack(): Boolean {
        // Only block back while setup is still pending
        if (!setupPending) {
            finish()
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop listening
        val app: MainApplication = application as MainApplication
        // The listener is added only in initMainScreen, so this call may run when it was never
        // added.
        app.removeListener(this)
        // Clean up ad
        adManager.destroyAds(binding.bottomContainer)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("MainActivity", "+++ onNewIntent")
        handleIncomingIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        val count: Int = unfinishedCount
        // unfinishedCount is fed by the pending-count observer set up in initMainScreen. It stays
        // 0 until permissions are ready, so no notification is started before that.
        if (count > 0) {
            Log.d("MainActivity", "+++ onPause, count: $count, service: $notificationService")
            // Show the notification while there are unfinished items
            runIfForeground {
                val intent = Intent(this, NotificationService::class.java)
                intent.putExtra("Extra.StartNotification", true)
                val app = application as MainApplication
                app.startNotificationService(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        Log.d("MainActivity", "+++ onResume, Service: $notificationService")
        if (notificationService != null) {
            // Stopping goes through the same start call, with a stop extra instead of the start
            // extra, so the service handles both requests.
            runIfForeground { stopNotificationService() }
        }
    }

    override fun onServiceChanged(connected: Boolean, service: NotificationService?) {
        Log.d("MainActivity", "+++ service connected=$connected, service=$service")
        if (connected) {
            // If the service binds while the activity is already resumed, onResume has already run
            // with no service, so the notification is stopped here instead.
            if (resumed) stopNotificationService()
            notificationService = service
        } else {
            notificationService = null
        }
    }

    private fun checkPendingFileReceiver() {
        Log.d("MainActivity", "+++ checkPendingFileReceiver")
        val pFunc: ConvertFunction? = pendingFunc
        val pUris: List<Uri>? = pendingUris
        // If there are pending URIs to process, open the quick-add dialog
        if (pFunc != null && pUris != null) {
            openQuickAddFileDialog(pFunc, pUris)
        }
    }

    /**
     * Listen for permission status and notification permission result.
     */
    private fun setupPermissionObservers() {
        // Observe permission flag
        permissionSetupViewModel.permissionFlag.observe(this) { handlePermissionGranted(it) }

        // Register notification permission launcher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The launcher is only initialised on API 33 and above.
            // requestNotificationPermissionIfNeeded uses it under the same version check, which
            // keeps the lateinit access valid.
            postNotificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // Nothing to do with the result
            }
        }

        // Request necessary permissions
        PermissionRequestFragment.checkPermissions(this, ::handleUngrantedPermissions)
    }

    /**
     * Get incoming intent with [URIs][Uri], and [ConvertFunction]
     * so we can open or do something with conversion function.
     */
    private fun handleIncomingIntent(i: Intent?) {
        // Both extras must be present. A missing function code falls back to HEIF_IMAGE, and null
        // entries in the URI list are skipped.
        if (i != null && i.hasExtra("Key.FunctionInt") && i.hasExtra("Key.Uris")) {
            val intFunc: Int = i.getIntExtra("Key.FunctionInt", ConvertFunction.HEIF_IMAGE.code)
            val func: ConvertFunction = ConvertFunction.fromCode(intFunc)
            val uris: MutableList<Uri> = mutableListOf()
            // Collect all valid [URIs]
            val uriStrings: ArrayList<String>? = i.getStringArrayListExtra("Key.Uris")
            uriStrings?.forEach {
                if (it != null) {
                    val uri = Uri.parse(it)
                    uris.add(uri)
                }
            }
            Log.d("MainActivity", "+++ Received uris size: ${uris.size}")
            // Early return if there are not uris
            if (uris.isEmpty()) return
            // Open dialog and pass [ConvertFunction] and [URIs]
            Log.d("MainActivity", "+++ finished = $permissionsReady")
            // Before permissions are ready the main screen is not built yet, so the files are kept
            // and opened later by checkPendingFileReceiver from initMainScreen. A second intent in
            // this state replaces the earlier pending one.
            if (!permissionsReady) {
                // The [permissionFlag] in viewModel is not set yet,
                // so just store uris so they can be access later
                pendingUris = uris
                pendingFunc = func
            } else {
                // Permission is ready,
                // we can safely open the dialog now
                openQuickAddFileDialog(func, uris)
            }
        }
    }

    /**
     * Initialize the main screen only after required permissions are granted.
     */
    private fun initMainScreen() {
        requestNotificationPermissionIfNeeded()

        // Init bottom navigation
        val navView = binding.bottomNavigation
        // Connect the navigation view with the nav host
        navView.setupWithNavController(findNavController(R.id.nav_host_fragment_activity_main))
        // Set item reselect listener
        navView.setOnItemReselectedListener { }

        // Pro status dependent banner
        updateProBanner()

        // Listen for the notification service connection
        val app: MainApplication = application as MainApplication
        app.addListener(this)

        // Set up unfinished items observer
        val dao: ItemDao? = DatabaseProvider.getDatabase()?.getItemDao()
        val live = dao?.observePendingCount()
        if (live != null) {
            live.observe(this) { updateUnfinishedCount(it) }
        }

        // Check if any file (s) waiting for processing
        checkPendingFileReceiver()
    }

    /**
     * Opens dialog to do the selected conversion function.
     */
    private fun openQuickAddFileDialog(pendingFunc: ConvertFunction, pendingUris: List<Uri>) {
        Log.d("MainActivity", "+++ openQuickAddFileDialog")
        // The dialog takes an ArrayList<Uri?>, so the list is copied into one.
        val uris: ArrayList<Uri> = ArrayList(pendingUris)
        val dialog: AddFilesDialog = AddFilesDialog.newInstance(pendingFunc, preselectedUris = uris)
        dialog.show(supportFragmentManager, AddFilesDialog::class.java.name)
        // After dialog is opened, reset the cached extras to release references
        this.pendingUris = null
        this.pendingFunc = null
    }

    private fun updateProBanner() {
        val skuProBought: Boolean = PrefStore.getBooleanWithDefault(this, "Pref.SkuProBought", false)
        showBannerAd(this, skuProBought, binding.bottomContainer)
    }

    private fun requestNotificationPermissionIfNeeded() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Check notification permission
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val isEnabled: Boolean = notificationManager.areNotificationsEnabled()
            val dontAskAgain: Boolean = PrefStore.getBooleanWithDefault(this, "Pref.NotificationPermDontAskAgain", false)
            Log.d("MainActivity", "T+, is notification enabled: $isEnabled, don't ask again: $dontAskAgain")
            // The user is asked only when notifications are off and they have not chosen "don't
            // ask again". Cancel leaves the flag unset, so the dialog appears again on the next
            // launch.
            if (!dontAskAgain && !isEnabled) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.app_name_heifc)
                    .setMessage(R.string.msg_permission_notification_explanation)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        // Request post notification permission
                        postNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .setNeutralButton(R.string.dont_ask_again) { _, _ ->
                        // Save dont ask again flag
                        PrefStore.putBoolean(this, "Pref.NotificationPermDontAskAgain", true)
                    }
                    .show()
            }
        }
    }

    private fun stopNotificationService() {
        val intent = Intent(this, NotificationService::class.java)
        intent.putExtra("Extra.StopNotification", true)
        // Ask the service to stop its notification
        val app = application as MainApplication
        app.startNotificationService(intent)
    }

    companion object

    /**
     * Called when the permission flag changes.
     * Once granted, initializes the main screen.
     */
    private fun handlePermissionGranted(granted: Boolean) {
        if (granted) {
            // Observers are removed after the first grant so initMainScreen, and with it the
            // listener and observer registration, runs only once.
            permissionSetupViewModel.permissionFlag.removeObservers(this)
            permissionsReady = true
            setupPending = false
            initMainScreen()
        }
    }

    private fun handleUngrantedPermissions(ungrantedPerms: List<String>) {
        // Fast path: nothing to request
        if (ungrantedPerms.isEmpty()) {
            permissionsReady = true
            // On this path the view model flag is never observed as granted, so permissionsReady
            // is set here directly before building the screen.
            initMainScreen()
        } else {
            // Show permission request dialog
            val permRequestFragment = PermissionRequestFragment().apply {
                // The dialog cannot be dismissed, so the flag observer stays the only way to reach
                // initMainScreen on this path.
                isCancelable = false
            }
            permRequestFragment.show(supportFragmentManager, PermissionRequestFragment::class.java.name)
        }
    }

    /**
     * Update unfinished items count
     */
    private fun updateUnfinishedCount(integer: Int?) {
        Log.d("MainActivity", "+++ Unfinished count: $integer")
        // The count observer is expected to always deliver a value. A null throws here.
        this.unfinishedCount = integer!!
    }
}
