/*
 * A single process-wide instance is built when the class loads, from RemoteConfigBuilder. It
 * forwards the store type and opens the app's store page. Java reads it as the field instance or
 * through get().
 */
package net.garnovan.android.photoexifeditor

import android.app.Activity
import market.PurchaseLauncher
import store.RemoteConfigBuilder

/**
 * Gives screens without the application at hand the store of this build.
 */
class StoreManager private constructor(private val store: PurchaseLauncher) {

    fun getStoreType() = store.getStoreType()

    fun openRateScreen(activity: Activity) = store.openStore(activity)

    companion object {
        @JvmField
        val instance = StoreManager(RemoteConfigBuilder().build())

        @JvmStatic
        fun get() = instance
    }
}
