/*
 * Subclasses supply the store type and the ordered page links for an app id. launchPurchase tries
 * those links in order, and the share helpers reuse the last one. openStore passes the
 * constructor's appId, while launchPurchase can open the page of any app id.
 */
package market

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * The store the app is sold through: its type, the store pages it opens and the link it shares.
 */
abstract class PurchaseLauncher(private val appId: String) {

    /** Only stores with in-app payments can sell pro from inside the app. */
    enum class StoreType(private val pro: Boolean) {
        PLAY_STORE(true), APP_GALLERY(true), NASH_STORE(false);

        fun supportsPro() = pro
    }

    abstract fun getStoreType(): StoreType

    /** The store page of an app, first as a link to the store app, then as a web page. */
    protected abstract fun appPageUris(appId: String): List<Uri>

    fun openStore(activity: Activity) = launchPurchase(activity, appId)

    /** Opens the store page of the given app, where it can be bought; nothing opens without a store or browser. */
    fun launchPurchase(activity: Activity, appId: String) {
        // The first link that some installed activity can handle wins. An
        // ActivityNotFoundException moves on to the next link, and if none works the call returns
        // quietly.
        for (uri in appPageUris(appId)) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                return
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }

    /**
     * appPageUris must return at least one link, since last() throws on an empty list. For
     * example, shareTextFor("Get it") gives "Get it" and a space, then this link.
     */
    fun defaultShareText() = appPageUris(appId).last().toString()

    fun shareTextFor(text: String) = "$text ${defaultShareText()}"
}
