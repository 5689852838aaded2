/*
 * Runs ad requests through an ordered chain of network adapters, moving on to the next adapter
 * whenever one reports failure. The chain is built once, on first use, from getAdapterList(): it
 * is reordered by the priority setting and then filtered by the exclusion setting. Each public
 * call starts at the head of the chain and keeps its current adapter in a local variable. Its
 * self-referencing callback advances that variable via nextAdapter until an adapter succeeds or
 * none remain.
 */
package ads2

import android.app.Activity
import android.view.View
import android.view.ViewGroup

abstract class AdManager {

    @get:JvmName("adapterChain")
    private val adapters: ArrayList<AdAdapter> by lazy {
        getPriorityNetworks()
    }

    /**
     * Comma-separated adapter names; whitespace around each name is trimmed when the chain is
     * built.
     */
    private var priorityNetworks: String? = null
    private var excludedNetworks: String? = null

    fun setPriorityNetworks(networks: String?) {
        priorityNetworks = networks
    }

    fun setExcludedNetworks(networks: String?) {
        excludedNetworks = networks
    }

    fun loadAd(activity: Activity, onLoaded: (Boolean, Any?) -> Unit) {
        var firstAdapter = getAdapters().firstOrNull()

        // Declared lateinit so the lambda can hand itself to the next adapter as that adapter's
        // callback.
        lateinit var onInternalLoaded: (Boolean, Any?) -> Unit

        onInternalLoaded = { loaded, data ->
            if (loaded) {
                onLoaded.invoke(true, data)
            } else {
                // When the last adapter fails, nextAdapter returns null and the caller receives
                // false with null data.
                firstAdapter = nextAdapter(firstAdapter)
                firstAdapter?.loadRewarded(activity, onInternalLoaded)
                    ?: onLoaded.invoke(false, null)
            }
        }

        // An empty chain reports failure to the caller at once.
        firstAdapter?.loadRewarded(activity, onInternalLoaded)
            ?: onLoaded.invoke(false, null)
    }

    /**
     * Same fallback as loadAd but via playInterstitial, with the same adData given to every
     * adapter tried.
     */
    fun showAd(activity: Activity, adData: Any?, onResult: (Boolean) -> Unit) {
        var firstAdapter = getAdapters().firstOrNull()

        lateinit var onInternalResult: (Boolean) -> Unit

        // On failure, retry with the next adapter in the chain
        onInternalResult = { result ->
            if (result) {
                onResult.invoke(true)
            } else {
                firstAdapter = nextAdapter(firstAdapter)
                firstAdapter?.playInterstitial(activity, adData, onInternalResult)
                    ?: onResult.invoke(false)
            }
        }

        // We pass the chained callback to the adapter
        firstAdapter?.playInterstitial(activity, adData, onInternalResult)
            ?: onResult.invoke(false)
    }

    /**
     * Shows a rewarded ad, falling back to the next adapter when one fails.
     */
    fun showRewardedAd(activity: Activity, adData: Any?, onRewarded: (AdRewardedItem) -> Unit, onResult: (Boolean) -> Unit) {
        var firstAdapter = getAdapters().firstOrNull()

        lateinit var onInternalResult: (Boolean) -> Unit

        // On failure, retry with the next adapter in the chain
        onInternalResult = { rewarded ->
            if (rewarded) {
                onResult.invoke(true)
            } else {
                firstAdapter = nextAdapter(firstAdapter)
                firstAdapter?.playRewarded(
                    activity,
                    adData,
                    onRewarded,
                    onInternalResult
                )
                    ?: onResult.invoke(false)
            }
        }

        // Pass the same reward listener and the chained result listener
        firstAdapter?.playRewarded(activity, adData, onRewarded, onInternalResult)
            ?: onResult.invoke(false)
    }

    fun destroyAds(container: ViewGroup?) {
        // Every adapter in the chain is asked to destroy its banner, not only the one that showed
        // it.
        getAdapters().forEach { it.destroyBanner(container) }
    }

    /**
     * Starts every network's SDK; a network that fails to start fails its loads and moves the chains on.
     */
    fun prepare(activity: Activity) {
        getAdapters().forEach { it.initialize(activity) { } }
    }


    fun loadBanner(
        activity: Activity,
        container: ViewGroup?,
        canShowAds: () -> Boolean,
        isForce: Boolean = false,
    ) {
        if (canShowAds.invoke()) {
            // While loading is set, a call without isForce only makes the container visible;
            // isForce always starts a new chain.
            if (!loading || isForce) {
                loading = true

                var firstAdapter = getAdapters().firstOrNull()

                lateinit var onResult: (Boolean) -> Unit

                onResult = { result ->
                    if (!result) {
                        // A success ends the chain without notifying anyone, and running out of
                        // adapters is not reported either.
                        firstAdapter = nextAdapter(firstAdapter)
                        firstAdapter?.showBanner(activity, container, canShowAds, onResult)
                    }
                }

                onResult.let {
                    firstAdapter?.showBanner(activity, container, canShowAds, onResult)
                }
            } else {
                container?.visibility = View.VISIBLE

            }
        }
    }

    private var loading: Boolean = false

    fun loadAndShow(
        activity: Activity,
        onLoaded: (Boolean, Any?) -> Unit,
        onShown: () -> Unit
    ) {
        var firstAdapter = getAdapters().firstOrNull()

        lateinit var onInternalLoaded: (Boolean, Any?) -> Unit

        // On failure, retry with the next adapter in the chain
        onInternalLoaded = { loaded, data ->
            if (loaded) {
                onLoaded.invoke(true, data)
            } else {
                firstAdapter = nextAdapter(firstAdapter)
                // onShown is passed unchanged to each adapter tried.
                firstAdapter?.loadInterstitial(activity, onInternalLoaded, onShown)
                    ?: onLoaded.invoke(false, null)
            }
        }

        firstAdapter?.loadInterstitial(activity, onInternalLoaded, onShown)
            ?: onLoaded.invoke(false, null)
    }


    private fun getPriorityNetworks(): ArrayList<AdAdapter> {
        val priorityList = ArrayList<AdAdapter>()
        // Works on a copy, so reordering does not change the list returned by getAdapterList().
        val adapterList = ArrayList(getAdapterList())

        // 1. Move priority networks to the front of the list
        priorityNetworks?.split(",")?.reversed()?.forEach { name ->
            val priorityName = name.trim()
            // Names are handled in reverse so that moving each one to the front leaves them in
            // listed order. For [A, B, C] and "C,B", B moves first to give [B, A, C], then C gives
            // [C, B, A]. Unknown names are skipped, and only the first adapter with a matching
            // name is moved.
            val adapter = adapterList.find { it.name == priorityName }
            if (adapter != null) {
                adapterList.remove(adapter)
                adapterList.add(0, adapter)
            }
        }

        // 2. Filter out Excluded Networks
        excludedNetworks?.split(",")?.reversed()?.forEach { name ->
            val excludeName = name.trim()
            // Exclusion runs after prioritising, so a name in both settings is removed; only the
            // first matching adapter is removed.
            val adapter = adapterList.find { it.name == excludeName }
            if (adapter != null) {
                adapterList.remove(adapter)
            }
        }

        // 3. Copy the ordered, filtered adapters into the result
        priorityList.addAll(adapterList)

        return priorityList
    }

    abstract fun getAdapterList(): List<AdAdapter>

    private fun getAdapters(): ArrayList<AdAdapter> {
        return adapters
    }

    /**
     * Compares adapters by equality and returns the one that follows. A null input, an adapter not
     * in the chain, or the last adapter all give null.
     */
    private fun nextAdapter(adapter: AdAdapter?): AdAdapter? {
        getAdapters().forEachIndexed { index, it ->
            if (adapter == it && index + 1 < getAdapters().size) {
                return getAdapters()[index + 1]
            }
        }
        return null
    }
}
