/*
 * Provides a shared activity base that, once onCreate has filled its fields, runs a permission
 * check flow, passes menus to the top fragment and offers feedback, store and share helpers.
 * Permission checks start from getPermissions, which subclasses supply. A non-empty list goes to a
 * non-cancelable dialog, whose partition step either grants at once or shows the dialog, and the
 * final grant arrives through a view model's live data. Back presses ask shouldInterceptBack first
 * and otherwise call closeActivity. Menu creation and item clicks go to the most recent fragment
 * when the back stack is non-empty, then to the default handling.
 */
package app.core

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.HapticFeedbackConstants
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import android.app.ProgressDialog as LoadingDialog
import app.storage.LogFactory
import net.garnovan.android.support.ui.permissionsetup.PermissionSetupDialog
import org.apache.log4j.Logger
import app.items.PermissionItem
import app.items.PermissionSetupViewModel
import app.ui.BaseFragment
import app.util3.SdkCheck
import net.garnovan.android.photoexifeditor.R

/**
 * Subclasses must supply getPermissions and shouldInterceptBack; every lateinit field except menu
 * is set in onCreate, so calling the helpers before that throws
 * UninitializedPropertyAccessException.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mLogger: Logger
    lateinit var activityManager: ActivityManager
    protected lateinit var mApplication: BaseApplication
    private lateinit var progressDialog: LoadingDialog
    protected lateinit var viewModel: PreferencesViewModel
    /**
     * Set only in onCreateOptionsMenu, so it stays unset until the options menu has been created.
     */
    private lateinit var menu: Menu

    private lateinit var permissionSetupViewModel: PermissionSetupViewModel
    protected lateinit var mActivity: BaseActivity

    /**
     * An empty list makes showPermissionSetup report success at once, with no dialog and no
     * observer.
     */
    abstract fun getPermissions(): List<PermissionItem>

    /**
     * Interactive mode: if nothing is left to set up after partitioning, onGranted runs directly.
     */
    fun checkPermissions(
        onGranted: () -> Unit,
        optionalUngranted: (List<*>) -> Unit
    ) = showPermissionSetup(onGranted, optionalUngranted, true)

    /**
     * Non-interactive mode: the dialog is shown after partitioning even when nothing is left, and
     * onGranted comes only through the live data.
     */
    fun checkPermissionsSilently(
        onGranted: () -> Unit,
        optionalUngranted: (List<*>) -> Unit
    ) = showPermissionSetup(onGranted, optionalUngranted, false)

    fun showPermissionSetup(
        onGranted: () -> Unit,
        optionalUngranted: (List<*>) -> Unit,
        isStallAndInteractive: Boolean
    ) {
        // Read again on each call, so a subclass can return a different list each time.
        val items = getPermissions()
        if (items.isEmpty()) {
            onGranted()
            return
        }

        // The observer is bound to this activity's lifecycle; earlier observers are removed first,
        // so only the latest onGranted runs when the result turns true.
        permissionSetupViewModel.liveData.removeObservers(this)
        permissionSetupViewModel.liveData.observe(this) { granted ->
            if (granted) onGranted()
        }

        // Not cancelable, so the user cannot dismiss it by back press or outside touch; setup gets
        // the full list and the mode before partitioning.
        val dialog = PermissionSetupDialog().apply {
            isCancelable = false
            setup(items, isStallAndInteractive)
        }

        // The first callback gets the items still needing setup; the second hands the dialog's
        // list to optionalUngranted unchanged.
        dialog.partitionItems(
            this,
            { permissionSetupItems ->
                if (permissionSetupItems.isEmpty() && isStallAndInteractive) {
                    onGranted()
                } else {
                    dialog.show(supportFragmentManager, PermissionSetupDialog::class.java.name)
                }
            },
            { perms -> optionalUngranted(perms) }
        )
    }

    /**
     * Default back action; subclasses can override it to do extra work before or instead of
     * finishing.
     */
    protected open fun closeActivity() = finish()

    // Runs the callback unless this process is known to be in the background.
    fun runIfForeground(callback: () -> Unit) {
        // Below API 28 no check is made and the process counts as foreground. Otherwise the entry
        // with this pid is looked up: importance 100 (IMPORTANCE_FOREGROUND) or lower counts as
        // foreground, so 200 (visible) does not, and a null list or missing entry counts as
        // foreground.
        val isForeground = if (Build.VERSION.SDK_INT < 28) {
            true
        } else {
            activityManager.runningAppProcesses
                ?.firstOrNull { pi -> pi.pid == Process.myPid() }
                ?.let { it.importance <= RunningAppProcessInfo.IMPORTANCE_FOREGROUND } ?: true
        }

        if (isForeground) callback()
    }

    /**
     * Parsed as (API 17 or later and destroyed) or finishing, so a finishing activity counts as
     * gone on any API level.
     */
    fun isActivityGone() =
        SdkCheck.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) && isDestroyed || isFinishing

    protected abstract fun shouldInterceptBack(): Boolean

    /**
     * Builds a mailto: view intent with the address from resources, the given subject, which may
     * be null, and an empty body, then lets the user pick the mail app through a chooser.
     */
    fun sendFeedbackEmail(subject: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        val to = arrayOf(getString(R.string.feedback_email))
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, to)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, "")
        startActivity(Intent.createChooser(intent, getString(R.string.feedback_chooser_title)))
    }

    fun openStoreListing() {
        // Any exception from the store launcher is swallowed, so a failure leaves the user where
        // they were.
        try {
            mApplication.market.openStore(this)
        } catch (ignore: Exception) {}
    }

    fun shareText(text: String?, title: String?) = shareContent(null, text, title)

    fun shareContent(intentAction: String?, intentTitle: String?, text: String?) {
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"

            // A null action takes the launcher's default text; any other action asks for text tied
            // to that action.
            val textShare = if (intentAction == null) {
                mApplication.market.defaultShareText()
            } else {
                mApplication.market.shareTextFor(intentAction)
            }

            sendIntent.putExtra(Intent.EXTRA_TEXT, textShare)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, text)
            // Exceptions from building or starting the chooser are caught below and dropped.
            startActivity(Intent.createChooser(sendIntent, intentTitle))
        } catch (ignored: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and so before any subclass sets its content view.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        permissionSetupViewModel = ViewModelProvider(this)[PermissionSetupViewModel::class.java]
        mActivity = this
        mApplication = application as BaseApplication
        mLogger = LogFactory.getLogger(javaClass.simpleName)
        viewModel = ViewModelProvider(this)[PreferencesViewModel::class.java]

        progressDialog = LoadingDialog(this).apply {
            setCancelable(false)
            setMessage(getString(R.string.loading_message))
        }

        // Tied to this lifecycle and enabled from the start; when shouldInterceptBack returns
        // true, nothing more happens here and the press is left to the subclass.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!shouldInterceptBack()) closeActivity()
            }
        })
    }

    private fun getTopFragment(): Fragment? {
        try {
            val fm = supportFragmentManager
            val entryCount = fm.backStackEntryCount
            // With an empty back stack this returns null even if fragments are attached; an
            // exception is printed and also gives null.
            if (entryCount > 0) {
                // The most recently added fragment is taken as the top one.
                return fm.fragments.lastOrNull()
            }
        } catch (e: Exception) { e.printStackTrace() }
        return null
    }

    /**
     * The top fragment, if it is a BaseFragment, adds its items before the default handling runs.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        (getTopFragment() as? BaseFragment)?.inflateMenu(menu)
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() = super.onDestroy()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The fragment gets the click first; a false result or no such fragment falls through to
        // the default handling.
        return (getTopFragment() as? BaseFragment)?.onOptionsItemSelected(item) == true ||
            super.onOptionsItemSelected(item)
    }

    fun performHapticFeedback(view: View?) {
        // A null view, or one with haptic feedback disabled, is ignored.
        if (view != null && view.isHapticFeedbackEnabled)
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
