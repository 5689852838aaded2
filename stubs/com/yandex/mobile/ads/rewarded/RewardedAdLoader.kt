// Stand-in for the Yandex Mobile Ads SDK's rewarded ads, which are not served: every load fails with "no fill".
package com.yandex.mobile.ads.rewarded

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

interface Reward {
    val amount: Int
}

interface RewardedAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onRewarded(reward: Reward)
    fun onAdImpression(impressionData: ImpressionData?)
}

interface RewardedAd {
    fun setAdEventListener(listener: RewardedAdEventListener?)
    fun show(activity: Activity)
}

interface RewardedAdLoadListener {
    fun onAdLoaded(rewardedAd: RewardedAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

class RewardedAdLoader(context: Context) {
    private var listener: RewardedAdLoadListener? = null

    fun setAdLoadListener(listener: RewardedAdLoadListener?) {
        this.listener = listener
    }

    /**
     * Nothing is requested: the listener set beforehand hears the failure synchronously, during
     * loadAd, unlike the SDK, which reports only after fetching over the network.
     */
    fun loadAd(configuration: AdRequestConfiguration) {
        listener?.onAdFailedToLoad(AdRequestError(4, "Ad request completed successfully, but there are no ads available."))
    }
}
