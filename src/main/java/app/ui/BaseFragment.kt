/*
 * Caches the host activity, its application, its fragment manager and a logger named after the
 * concrete class during onCreate, so that subclasses can reach them later. These fields are
 * lateinit, so reading them before onCreate throws. Creation also refreshes the host's options
 * menu, and inflateMenu adds the menu resource to a given menu.
 */
package app.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.BaseActivity
import app.core.BaseApplication
import org.apache.log4j.Logger
import app.storage.LogFactory

open class BaseFragment : Fragment() {
    lateinit var baseFragment: BaseFragment
    lateinit var mActivity: BaseActivity
    lateinit var baseApplication: BaseApplication
    lateinit var mFragmentManager: FragmentManager
    lateinit var mLogger: Logger

    private val fragmentTagPrefix = "f_" + System.currentTimeMillis()

    protected val menuResource: Int
        get() = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseFragment = this
        // The host must be a BaseActivity; any other host makes this cast throw.
        mActivity = activity as BaseActivity
        baseApplication = mActivity.application as BaseApplication
        mFragmentManager = mActivity.supportFragmentManager
        mLogger = LogFactory.getLogger(this::class.simpleName)
        mActivity.invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reads the logger; throws if it was never initialized.
        mLogger
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = false

    fun inflateMenu(menu: Menu) {
        // Reads the logger; throws if it was never initialized.
        mLogger
        // -1 means no menu, and it is the value this getter returns.
        if (menuResource != -1) {
            val menuInflater: MenuInflater = mActivity.menuInflater
            menuInflater.inflate(menuResource, menu)
        }
    }

}
