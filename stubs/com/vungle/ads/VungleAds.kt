// Stand-in for the Vungle (Liftoff) ads SDK (com.vungle:vungle-ads), which is not served.
// It starts at once; there is no ad server, so every ad load fails with "no fill" and no ad can play.
package com.vungle.ads

import android.content.Context
import android.view.View

class VungleError(val code: Int, val errorMessage: String)

class AdConfig

enum class BannerAdSize { BANNER }

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
}

interface BannerAdListener : BaseAdListener

interface FullscreenAdListener : BaseAdListener

interface RewardedAdListener : FullscreenAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

abstract class BaseAd(context: Context, placementId: String) {
    private var listener: BaseAdListener? = null

    fun setAdListener(listener: BaseAdListener?) {
        this.listener = listener
    }

    fun canPlayAd() = false

    fun load(adMarkup: String? = null) {
        listener?.onAdFailedToLoad(this, VungleError(10001, "No fill"))
    }
}

abstract class BaseFullscreenAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    fun play(context: Context? = null) {}
}

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig) : BaseFullscreenAd(context, placementId)

class RewardedAd(context: Context, placementId: String, adConfig: AdConfig) : BaseFullscreenAd(context, placementId)

class BannerAd(context: Context, placementId: String, adSize: BannerAdSize) : BaseAd(context, placementId) {
    val bannerView: View? get() = null

    fun finishAd() {}
}

object VungleAds {
    private var initialized = false

    /**
     * The app ID is not checked and onError is never called, while the SDK reports an invalid app
     * ID through onError.
     */
    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        initialized = true
        callback.onSuccess()
    }

    @JvmStatic
    fun isInitialized() = initialized
}
