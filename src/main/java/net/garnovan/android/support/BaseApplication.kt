/*
 * Base Application class that prepares the process in two steps: attachBaseContext calls
 * DexInstaller.install and then sets up the logger, and onCreate builds the subclass's Market,
 * initializes AppManager and registers a process lifecycle observer that calls onLifecycleStart.
 */
package net.garnovan.android.support

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import dex.DexApplication
import dex.DexInstaller
import logging.LogHelper
import manager.AppManager
import market.Market
import org.apache.log4j.Logger

abstract class BaseApplication : DexApplication() {
    protected lateinit var logger: Logger
    lateinit var market: Market

    private fun initLogger() {
        logger = LogHelper.getLogger(javaClass.simpleName)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs before initLogger, so logger is still unassigned here.
        DexInstaller.install(this)
        initLogger()
        logger.debug("attachBaseContext")
    }

    abstract fun getAppId(): String

    abstract fun createMarket(): Market

    protected open fun initSdk() {
        AppManager.getInstance().initialize(this)
    }

    protected open fun onLifecycleStart() {
        AppManager.getInstance().refresh()
    }

    override fun onCreate() {
        super.onCreate()
        initLogger()
        logger.debug("onCreate")
        // Market is assigned before initSdk, so an initSdk override can read it.
        market = createMarket()
        initSdk()
        ProcessLifecycleOwner.get().lifecycle.a(object : DefaultLifecycleObserver {
            override fun c(owner: LifecycleOwner) {
                super.c(owner)
                // An override of onLifecycleStart that skips super also skips AppManager.refresh.
                onLifecycleStart()
            }
        })
    }
}
