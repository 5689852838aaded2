/*
 * Sets up the process-wide application: it installs MultiDex and a logger when the base context
 * attaches. In onCreate it creates the market launcher before calling the subclass's initialize,
 * so initialize may use market. It also watches the lifecycle of the whole process and calls
 * onAppResumed each time the app comes back to the foreground, which by default connects billing.
 */
package app.core

import android.content.Context
import app.billing.BillingManager
import market.PurchaseLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import org.apache.log4j.Logger
import app.storage.LogFactory

abstract class BaseApplication : MultiDexApplication() {

    abstract fun getAppName(): String

    protected abstract fun initialize()

    abstract fun createMarket(): PurchaseLauncher

    lateinit var market: PurchaseLauncher

    protected lateinit var mLogger: Logger

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // Set here so logging works before onCreate runs; onCreate sets it again.
        initLogger()
    }

    private fun initLogger() {
        mLogger = LogFactory.getLogger(javaClass.simpleName)
    }

    override fun onCreate() {
        super.onCreate()

        initLogger()

        market = createMarket()
        initialize()

        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                this@BaseApplication.onAppResumed()
            }
        })
    }

    protected open fun onAppResumed() {
        BillingManager.getInstance().connect()
    }
}
