/*
 * Describes the Play store for the app id given to PurchaseLauncher: store type PLAY_STORE, key
 * suffix "play", and the app page as a market: URI followed by an https URI. build returns the
 * same instance.
 */
package store

import android.net.Uri
import market.PurchaseLauncher

/**
 * The Google Play market of this build; its key suffix names the store in the remote config keys.
 */
class RemoteConfigBuilder : PurchaseLauncher("net.garnovan.android.photoexifeditor") {

    fun build() = this

    fun getKeySuffix() = "play"

    override fun getStoreType() = StoreType.PLAY_STORE

    override fun appPageUris(appId: String) = listOf(
        Uri.parse("market://details?id=$appId"),
        Uri.parse("https://play.google.com/store/apps/details?id=$appId")
    )
}
