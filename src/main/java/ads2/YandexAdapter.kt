/*
 * Connects the app to the Yandex mobile ads SDK. It starts the SDK, shows sticky banners and loads
 * and plays interstitial and rewarded ads. Ad unit ids come from string resources, and an id of -1
 * means that ad kind is not set up. A banner view is placed in the container only after it loads
 * and canShowAds agrees. Interstitial and rewarded ads are fetched by loaders that are created
 * once and kept. The loaded ad reaches the caller as Any? through onLoaded and must be passed back
 * to the matching play method, which casts it back to the SDK type.
 */
package ads2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

class YandexAdapter(
    appId: Int,
    bannerId: Int,
    interstitialId: Int,
    rewardedId: Int
) : AdAdapter(appId, bannerId, interstitialId, rewardedId) {
    
    override val name = "yandex"

    // Кэш загрузчиков (чтобы не создавать новый объект при каждом вызове)
    private var interstitialLoader: InterstitialAdLoader? = null
    private var rewardedLoader: RewardedAdLoader? = null

    override fun initialize(activity: Activity, onResult: (Boolean) -> Unit) {
        val app = activity.applicationContext
        // onResult is only ever called with true, once the SDK reports that initialization has
        // finished.
        MobileAds.initialize(app) { onResult(true) }
    }

    override fun showBanner(
        activity: Activity,
        container: ViewGroup?,
        canShowAds: () -> Boolean,
        onResult: (Boolean) -> Unit
    ) {
        // Скрываем контейнер перед загрузкой
        container?.visibility = View.GONE
        
        val id = bannerId
        // With no ad unit set up, the method reports false before any view is created or request
        // is made.
        if (id == -1) {
            onResult(false)
            return
        }

        val adUnitId = activity.getString(id)
        val adView = BannerAdView(activity).apply {
            setAdUnitId(adUnitId)
        }

        // Рассчитываем размер, по умолчанию 300
        var adWidth = 300
        try {
            val displayMetrics = activity.resources.displayMetrics
            // Before layout a container's width is 0, so the screen width is used then.
            val adWidthPixels = if (container != null && container.width > 0) {
                container.width
            } else {
                displayMetrics.widthPixels
            }
            // For example, a 1080 px container at density 3.0 gives 360 dp. If anything throws,
            // the 300 dp default stays.
            adWidth = (adWidthPixels / displayMetrics.density).toInt() // ширина в DP
        } catch (e: Exception) {
            // Оставляем ширину по умолчанию
        }
        adView.setAdSize(BannerAdSize.stickySize(activity, adWidth))

        adView.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onAdLoaded() {
                // When canShowAds returns false at load time, the view is not attached and
                // onResult is not called.
                if (canShowAds()) {
                    onResult(true)
                    // Removing old children first leaves this banner as the container's only view.
                    container?.removeAllViews()
                    container?.addView(adView)
                    container?.visibility = View.VISIBLE
                }
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                onResult(false)
            }

            override fun onAdClicked() {}
            override fun onLeftApplication() {}
            override fun onReturnedToApplication() {}
            override fun onImpression(impressionData: ImpressionData?) {}
        })

        adView.loadAd(AdRequest.Builder().build())
    }

    override fun destroyBanner(container: ViewGroup?) {
    }

    override fun loadInterstitial(activity: Activity, onLoaded: (Boolean, Any?) -> Unit, onShown: () -> Unit) {
        val id = interstitialId
        if (id == -1) {
            onLoaded(false, null)
            return
        }
        val adUnitId = activity.getString(id)
        
        // The loader is made on the first call; its listener is set on every call, so each
        // result goes to the onLoaded of the load that asked for it.
        if (interstitialLoader == null) {
            // The loader is built from this first activity and reused for later calls.
            interstitialLoader = InterstitialAdLoader(activity)
        }
        interstitialLoader?.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // The caller keeps this object and hands it to playInterstitial later.
                onLoaded(true, interstitialAd)
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                onLoaded(false, null)
            }
        })

        val requestConfig = AdRequestConfiguration.Builder(adUnitId).build()
        interstitialLoader?.loadAd(requestConfig)
    }

    override fun loadRewarded(activity: Activity, onLoaded: (Boolean, Any?) -> Unit) {
        val id = rewardedId
        if (id == -1) {
            onLoaded(false, null)
            return
        }
        val adUnitId = activity.getString(id)

        // As with interstitials, the cached loader is given this call's listener.
        if (rewardedLoader == null) {
            // The loader is built from this first activity and reused for later calls.
            rewardedLoader = RewardedAdLoader(activity)
        }
        rewardedLoader?.setAdLoadListener(object : RewardedAdLoadListener {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                onLoaded(true, rewardedAd)
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                onLoaded(false, null)
            }
        })
        // Unlike the interstitial request, this request also sets an age value.
        val requestConfig = AdRequestConfiguration.Builder(adUnitId).setAge("18").build()
        rewardedLoader?.loadAd(requestConfig)
    }

    override fun playInterstitial(activity: Activity, ad: Any?, onResult: (Boolean) -> Unit) {
        try {
            // A null ad or an object of another type makes the cast throw. The catch reports that
            // as false.
            val ya = ad as InterstitialAd
            // Every event callback is empty, so shows, dismissals and show failures raised later
            // by the SDK never reach the caller.
            ya.setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdShown() {}
                override fun onAdFailedToShow(adError: AdError) {}
                override fun onAdDismissed() {}
                override fun onAdClicked() {}
                override fun onAdImpression(impressionData: ImpressionData?) {}
            })
            ya.show(activity)
            // True is reported as soon as show returns, not when the ad has been seen or closed.
            onResult(true)
        } catch (_: Exception) {
            onResult(false)
        }
    }

    override fun playRewarded(
        activity: Activity,
        ad: Any?,
        onRewarded: (AdRewardedItem) -> Unit,
        onResult: (Boolean) -> Unit
    ) {
        try {
            // A null ad or an object of another type makes the cast throw. The catch reports that
            // as false.
            val ya = ad as RewardedAd
            ya.setAdEventListener(object : RewardedAdEventListener {
                override fun onAdShown() {}
                override fun onAdFailedToShow(adError: AdError) {}
                override fun onAdDismissed() {}
                override fun onAdClicked() {}
                override fun onRewarded(reward: Reward) {
                    // Only the reward amount is passed on, with an empty string in the other
                    // field.
                    onRewarded(AdRewardedItem("", reward.amount))
                }
                override fun onAdImpression(impressionData: ImpressionData?) {}
            })
            ya.show(activity)
            // As with interstitials, true only means show returned without throwing. The reward
            // arrives later and separately through onRewarded.
            onResult(true)
        } catch (e: Exception) {
            onResult(false)
        }
    }
}
