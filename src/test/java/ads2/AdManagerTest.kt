/*
 * Robolectric tests of the rewarded-ad chain in AdManager. The manager under test takes its
 * adapters from AdConfigProvider and wraps each one in Noting. Noting forwards every call and, for
 * rewarded calls, appends "load name" or "play name" to the shared asked list. A test can then
 * read the order in which networks were tried. No network fills in this setup, so every chain is
 * expected to end in failure.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup
import ads.AdConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    /** Passes each call on to the app's adapter, noting which network was asked. */
    private class Noting(private val inner: AdAdapter, private val asked: MutableList<String>) : AdAdapter(-1, -1, -1, -1) {
        override val name get() = inner.name
        override fun initialize(activity: Activity, onResult: Callback) = inner.initialize(activity, onResult)
        override fun loadInterstitial(activity: Activity, onLoaded: LoadCallback, onShown: () -> Unit) = inner.loadInterstitial(activity, onLoaded, onShown)
        override fun playInterstitial(activity: Activity, ad: Any?, onResult: Callback) = inner.playInterstitial(activity, ad, onResult)
        override fun showBanner(activity: Activity, container: ViewGroup?, canShowAds: CanShowAdsCheck, onResult: (Boolean) -> Unit) = inner.showBanner(activity, container, canShowAds, onResult)
        override fun destroyBanner(container: ViewGroup?) = inner.destroyBanner(container)

        override fun loadRewarded(activity: Activity, onLoaded: LoadCallback) {
            asked.add("load " + name)
            inner.loadRewarded(activity, onLoaded)
        }

        override fun playRewarded(activity: Activity, ad: Any?, onRewarded: (AdRewardedItem) -> Unit, onResult: Callback) {
            asked.add("play " + name)
            inner.playRewarded(activity, ad, onRewarded, onResult)
        }
    }

    /**
     * JUnit makes a new instance for each test, so this list and the manager start empty every
     * time.
     */
    private val asked = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val manager = object : AdManager() {
        // With no priorities or exclusions set, the tests expect the order in which this list
        // yields the adapters.
        override fun getAdapterList() = AdConfigProvider().getAdapterList().map { Noting(it as AdAdapter, asked) }
    }

    @Test
    fun rewardedLoadTriesEveryNetworkInTheConfiguredOrderThenFails() {
        // The listed networks move to the front in the given order; the network left out keeps its
        // place after them.
        manager.setPriorityNetworks("vungle, admob")
        val results = mutableListOf<Pair<Boolean, Any?>>()
        manager.loadAd(activity) { loaded, ad -> results.add(loaded to ad) }

        assertEquals(listOf("load vungle", "load admob", "load yandex"), asked)
        // The caller is answered once, with false and no ad, and only after the last network has
        // failed.
        assertEquals(listOf(false to null), results)
    }

    @Test
    fun aSecondRewardedLoadRunsTheChainAgainForItsOwnCaller() {
        val results = mutableListOf<String>()
        manager.loadAd(activity) { loaded, _ -> results.add("first $loaded") }
        manager.loadAd(activity) { loaded, _ -> results.add("second $loaded") }

        // Each call walks the whole chain on its own, so the default order appears twice in asked.
        assertEquals(listOf("load yandex", "load admob", "load vungle").let { it + it }, asked)
        assertEquals(listOf("first false", "second false"), results)
    }

    @Test
    fun showingWithoutAnAdSkipsExcludedNetworksAndStillCallsBack() {
        manager.setExcludedNetworks("admob")
        val results = mutableListOf<Boolean>()
        // With no ad to play, each network that is not excluded is still asked to play before the
        // single false result.
        manager.showRewardedAd(activity, null, { }) { results.add(it) }

        assertEquals(listOf("play yandex", "play vungle"), asked)
        assertEquals(listOf(false), results)
    }
}
