/*
 * Declares what every ad network adapter implements: initialize the network, load interstitial or
 * rewarded ads and pass the returned ad object back to the matching play method, and show or
 * destroy a banner inside a container. The base class keeps the ad unit resource ids, and
 * subclasses read them through protected getters.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup

typealias Callback = (Boolean) -> Unit
/**
 * Receives the success flag and the loaded ad object; the object is typed Any? so each adapter
 * casts it back in its own play methods.
 */
typealias LoadCallback = (Boolean, Any?) -> Unit
typealias CanShowAdsCheck = () -> Boolean

abstract class AdAdapter(private val appIdRes:Int,private val bannerIdRes:Int,private val interstitialIdRes:Int,private val rewardedIdRes:Int){
    companion object;
    abstract val name:String

    protected val appId get() = appIdRes
    protected val bannerId get() = bannerIdRes
    protected val interstitialId get() = interstitialIdRes
    protected val rewardedId get() = rewardedIdRes

    abstract fun initialize(activity: Activity,onResult:Callback)

    abstract fun loadInterstitial(activity: Activity,onLoaded: LoadCallback,onShown: () -> Unit)
    abstract fun loadRewarded(activity: Activity,onLoaded: LoadCallback)

    abstract fun playInterstitial(activity: Activity,ad:Any?,onResult:Callback)
    abstract fun playRewarded(activity: Activity,ad:Any?,onRewarded: (AdRewardedItem) -> Unit,onResult:Callback)

    abstract fun showBanner(activity: Activity,container: ViewGroup?,canShowAds:CanShowAdsCheck,onResult: (Boolean) -> Unit)
    abstract fun destroyBanner(container: ViewGroup?)
}
