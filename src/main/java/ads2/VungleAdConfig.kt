/*
 * Adapts the Vungle SDK to AdAdapter. initialize starts the SDK with the app id string, and both
 * fullscreen load methods go through loadAd, which hands the SDK ad object to the load callback.
 * playInterstitial and playRewarded pass that object to showAd, which checks it can play, reports
 * the result and then plays it. showBanner builds a fresh banner on each call and attaches its
 * view to the container with the ad object in the view tag, and destroyBanner later looks for that
 * tag.
 */
package ads2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.vungle.ads.AdConfig
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdSize
import com.vungle.ads.BaseAd
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.FullscreenAdListener
import com.vungle.ads.InitializationListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

class VungleAdConfig(appIdRes: Int, bannerIdRes: Int, interstitialIdRes: Int, rewardedIdRes: Int) :
    AdAdapter(appIdRes, bannerIdRes, interstitialIdRes, rewardedIdRes) {

    /**
     * Failure paths report (false, null) at once; otherwise the result arrives later through the
     * listener, with the SDK ad object as the second argument on success.
     */
    private fun loadAd(activity: Activity, rewarded: Boolean, id: Int, cb: LoadCallback) {
        // -1 marks an ad unit with no resource id, so nothing is requested.
        if (id == -1) {
            cb.invoke(false, null)
            return
        }
        val adUnitId = activity.getString(id)
        // A load before the SDK is initialized fails, so the chain moves on
        if (!VungleAds.isInitialized()) {
            cb.invoke(false, null)
            return
        }
        // Both types extend BaseFullscreenAd, so one listener and one load call serve either;
        // AdConfig() uses default settings.
        val ad = if (rewarded) RewardedAd(activity,adUnitId, AdConfig())  else InterstitialAd(activity,adUnitId, AdConfig())
        ad.setAdListener(object : FullscreenAdListener {
            override fun onAdLoaded(baseAd: BaseAd) {
                cb.invoke(true,baseAd)
            }

            override fun onAdStart(baseAd: BaseAd) {}
            override fun onAdImpression(baseAd: BaseAd) {}
            override fun onAdEnd(baseAd: BaseAd) {}
            override fun onAdClicked(baseAd: BaseAd) {}
            override fun onAdLeftApplication(baseAd: BaseAd) {}

            // showAd replaces the listener only for rewarded ads, so an interstitial that fails to
            // play still reaches this listener and calls cb again after its load.
            override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                cb.invoke(false,null)
            }

            override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                cb.invoke(false,null)
            }
        })
        ad.load()
    }

    private fun showAd(activity: Activity,adObj: Any?,onRewarded: (AdRewardedItem) -> Unit,cb: Callback) {
        // Only a Vungle fullscreen ad that the SDK says can play now counts; null or an object of
        // another type gives false.
        val isLoaded = adObj is BaseFullscreenAd && adObj.canPlayAd()
        // The result is reported before play is called, so true means playback is about to start,
        // not that the ad ended or paid a reward.
        cb.invoke(isLoaded)
        if (isLoaded){
            if (adObj is RewardedAd) {
                // Swaps in a listener that can pay the reward before play; each reward is a fixed
                // item with amount 1.
                adObj.setAdListener(object : RewardedAdListener {
                    override fun onAdRewarded(baseAd: BaseAd) {
                        onRewarded.invoke(AdRewardedItem("vungle_rewarded", 1))
                    }
                    override fun onAdLoaded(baseAd: BaseAd) {}
                    override fun onAdStart(baseAd: BaseAd) {}
                    override fun onAdImpression(baseAd: BaseAd) {}
                    override fun onAdEnd(baseAd: BaseAd) {}
                    override fun onAdClicked(baseAd: BaseAd) {}
                    override fun onAdLeftApplication(baseAd: BaseAd) {}

                    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {}
                    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {}
                })
            }
            (adObj as BaseFullscreenAd).play(activity)
        }
    }

    override val name = "vungle"

    override fun initialize(activity: Activity, onResult: Callback) {
        // Without an app id resource the SDK is not started and the result is false at once.
        if (appId != -1) {
            val appId = activity.getString(appId)
            VungleAds.init(activity.applicationContext, appId, object : InitializationListener {
                override fun onSuccess()  {onResult(true)}
                override fun onError(exception: VungleError) { onResult(false)}
            })
        } else
            onResult(false)
    }

    override fun showBanner(activity: Activity,container: ViewGroup?,canShowAds:CanShowAdsCheck,onResult: (Boolean) -> Unit) {
        // Clearing and hiding first means the container stays empty and gone unless a new banner
        // loads and canShowAds() still allows it.
        container?.removeAllViews()
        container?.visibility = View.GONE
        if (bannerId != -1) {
            val adUnitId = activity.getString(bannerId)
            val banner = BannerAd(activity,adUnitId, BannerAdSize.BANNER)
            banner.setAdListener(object : BannerAdListener {
                override fun onAdLoaded(baseAd: BaseAd) {
                    // onResult reports whether the banner can play even when canShowAds() then
                    // keeps it out of the container.
                    val estimate = baseAd.canPlayAd()
                    onResult(estimate)
                    if (estimate && canShowAds()) {
                        container?.removeAllViews()
                        val adView = banner.bannerView
                        if (adView != null) {
                            // destroyBanner relies on this tag to find the ad object behind the
                            // view.
                            adView.tag = baseAd
                            container?.addView(adView)
                            container?.visibility = View.VISIBLE
                        }
                    }
                }
                override fun onAdStart(baseAd: BaseAd) {}
                override fun onAdImpression(baseAd: BaseAd) {}
                override fun onAdEnd(baseAd: BaseAd) {}
                override fun onAdClicked(baseAd: BaseAd) {}
                override fun onAdLeftApplication(baseAd: BaseAd) {}

                override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                    onResult(false)
                }

                override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                    onResult(false)
                }
            })
            banner.load()
        } else
            onResult(false)
    }

    override fun loadInterstitial(activity: Activity, onLoaded: LoadCallback,onShown: () -> Unit) { loadAd(activity,false, interstitialId, onLoaded) }
    override fun loadRewarded(activity: Activity, onLoaded: LoadCallback) { loadAd(activity,true, rewardedId, onLoaded) }

    override  fun destroyBanner(container: ViewGroup?) {
        container?.let {
            // Walks from the last child to the first so removeViewAt(i) does not shift the indexes
            // still to be visited.
            for  (i in  it.childCount - 1 downTo  0) {
                val child = it.getChildAt(i)
                val banner = child.tag
                // Only children tagged with a BannerAd are finished, unhooked and removed; other
                // views in the container stay.
                if (banner is BannerAd) {
                    banner.finishAd()
                    banner.setAdListener(null)
                    it.removeViewAt(i)
                }
            }
        }
    }
    /**
     * Interstitials pay no reward, so an empty reward callback is passed.
     */
    override fun playInterstitial(activity: Activity, ad: Any?, onResult: Callback) {
        showAd(activity,ad,{},onResult)
    }

    override fun playRewarded(activity: Activity, ad: Any?, onRewarded: (AdRewardedItem) -> Unit, onResult: Callback) {
        showAd(activity,ad,onRewarded,onResult)
    }

}
