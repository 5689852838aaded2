/*
 * Wraps the Google Mobile Ads SDK and the User Messaging Platform behind the AdaptiveBannerAdapter
 * contract, so callers load and show banners, interstitials and rewarded ads through callbacks.
 * Each load path first calls requestConsent, which asks UMP for consent info, may load and show a
 * consent form, and then reports a Boolean. An AdRequest is built only after that answer is true.
 * Consent is cached in consentStateOk for the whole instance, so once a form is accepted or found
 * unnecessary, later requests skip UMP. Loaded full-screen ads are handed back as Any? and must be
 * passed to the matching play method.
 */
package ads2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * AdMob implementation of [AdaptiveBannerAdapter]. Manages UMP consent, initializes ads,
 * loads adaptive banners, interstitials and rewarded ads.
 */
class AdMobProvider(
    appRes: Int,
    private val bannerRes: Int,
    private val interstitialRes: Int,
    private val rewardedRes: Int
) : AdaptiveBannerAdapter(appRes, bannerRes, interstitialRes, rewardedRes) {

    /** Consent form loaded most recently. */
    private lateinit var consentForm: ConsentForm
    /**
     * Reassigned on each requestConsent call that reaches UMP; loadConsentForm reads its status,
     * so it must be set before a form is loaded.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Set true only when a shown form ends with OBTAINED status or a loaded form finds consent not
     * REQUIRED; paths that skip the form or fail to load it answer true without setting it, so
     * they query UMP again next time.
     */
    private var consentStateOk: Boolean = false

    override val name = "admob"

    override fun initialize(activity: Activity, onResult: (Boolean) -> Unit) {
        MobileAds.initialize(activity)
    }

    override fun showBanner(
        activity: Activity,
        adContainer: ViewGroup?,
        canShowAds: () -> Boolean,
        onResult: (Boolean) -> Unit
    ) {
        // Consent is resolved before the view is built; a false answer ends with onResult(false)
        // and no AdView is created.
        requestConsent(activity) { status ->
            if (!status) {
                onResult.invoke(false)
                return@requestConsent
            }
            // -1 marks a banner unit that is not configured, so the banner is reported as
            // unavailable.
            if (bannerRes == -1) {
                onResult.invoke(false)
                return@requestConsent
            }
            // The adaptive size comes from the base class and the activity, so the ad width
            // follows the current screen.
            val adView = AdView(activity).apply {
                adUnitId = activity.getString(bannerRes)
                setAdSize(getAdaptiveBannerSize(activity))
            }
            // Clearing first keeps one AdView in the container when showBanner runs again; with a
            // null container the view is still built and loaded but never attached.
            adContainer?.removeAllViews()
            adContainer?.addView(adView)
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Visibility is set only if canShowAds still returns true when the load
                    // finishes, which can be well after the call.
                    if (canShowAds.invoke()) adContainer?.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // A load failure reports false while the failed view stays in the container.
                    onResult.invoke(false)
                }
            }
            val request = AdRequest.Builder().build()
            adView.loadAd(request)
        }
    }

    override fun destroyBanner(adContainer: ViewGroup?) {
    }

    override fun loadInterstitial(
        activity: Activity,
        onLoaded: (Boolean, Any?) -> Unit,
        onShown: () -> Unit
    ) {
        // A false consent answer yields (false, null) without any ad request.
        requestConsent(activity) {
            if (!it) onLoaded.invoke(false, null)
            else fetchInterstitialAd(activity, onLoaded, onShown)
        }
    }

    override fun playRewarded(
        activity: Activity,
        ad: Any?,
        onRewarded: (AdRewardedItem) -> Unit,
        onResult: (Boolean) -> Unit
    ) {
        // A null or non-RewardedAd argument fails the cast and lands in the catch, which reports
        // false.
        try {
            (ad as RewardedAd).show(activity, OnUserEarnedRewardListener { rewardItem: RewardItem ->
                onRewarded.invoke(AdRewardedItem(name = "", amount = rewardItem.amount))
            })
            // True means show was called, not that the reward was earned; the reward arrives
            // separately through onRewarded.
            onResult.invoke(true)
        } catch (e: Exception) {
            onResult.invoke(false)
        }
    }

    override fun loadRewarded(activity: Activity, onLoaded: (Boolean, Any?) -> Unit) {
        // Rewarded loads pass a no-op onShown, so nothing is notified when the rewarded ad
        // appears.
        requestConsent(activity) {
            if (!it) onLoaded.invoke(false, null)
            else fetchRewardedAd(activity, onLoaded) {}
        }
    }

    override fun playInterstitial(activity: Activity, ad: Any?, onResult: (Boolean) -> Unit) {
        // As in playRewarded, a null or mismatched ad fails the cast and is reported as false.
        try {
            (ad as InterstitialAd).show(activity)
            onResult.invoke(true)
        } catch (e: Exception) {
            onResult.invoke(false)
        }
    }

    /**
     * Requests user consent via UMP. Invokes [onConsentGiven] once resolved;
     * answers right away once consent was granted.
     */
    private fun requestConsent(activity: Activity, onConsentGiven: (Boolean) -> Unit) {
        // With consent cached, the whole UMP round trip is skipped.
        if (consentStateOk) {
            onConsentGiven.invoke(true)
            return
        }
        val debugSettings = ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
            .build()
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        // Fetched on each call and stored in the field so the form callbacks read the latest
        // status.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // With no form available there is nothing to ask the user, so ads proceed, but the
                // cache flag stays off.
                if (consentInformation.isConsentFormAvailable) {
                    loadConsentForm(activity, onConsentGiven)
                } else {
                    onConsentGiven.invoke(true)
                }
            },
            {
                // A failed consent info update still lets ads load; the error is not passed on.
                onConsentGiven.invoke(true)
            }
        )
    }

    /**
     * Loads the UMP form; if the form fails to load, the trailing error lambda answers true, so
     * ads are still requested.
     */
    private fun loadConsentForm(activity: Activity, onConsentGiven: (Boolean) -> Unit) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                this.consentForm = consentForm
                // Status is read after the form loads: REQUIRED shows the form, and any other
                // status counts as consent.
                when (consentInformation.consentStatus) {
                    ConsentInformation.ConsentStatus.REQUIRED -> {
                        // Show the consent form.
                        consentForm.show(activity) {
                            // Read after the user dismisses the form; only OBTAINED is cached and
                            // reported as true, while any other status, such as still REQUIRED,
                            // reports false and leaves the cache off.
                            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                                consentStateOk = true
                                onConsentGiven.invoke(true)
                            } else {
                                onConsentGiven.invoke(false)
                            }
                            // Load a form again; the result is ignored.
                            UserMessagingPlatform.loadConsentForm(activity, {}, { })
                        }
                    }
                    else -> {
                        // No form has to be shown, so the user can be shown ads
                        consentStateOk = true
                        onConsentGiven.invoke(true)
                    }
                }
            }
        ) { onConsentGiven.invoke(true) }
    }

    /**
     * Loads a rewarded ad and makes onShown fire when the ad appears; dismiss and show-failure
     * events are received and ignored.
     */
    private fun fetchRewardedAd(
        activity: Activity,
        onLoaded: (Boolean, Any?) -> Unit,
        onShown: () -> Unit
    ) {
        // -1 means no rewarded unit is configured, answered at once with (false, null).
        if (rewardedRes == -1) {
            onLoaded.invoke(false, null)
            return
        }
        val request = AdRequest.Builder().build()
        RewardedAd.load(
            activity,
            activity.getString(rewardedRes),
            request,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // The callback is attached before the ad is handed out, so it is in place for
                    // the first show.
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {

                        override fun onAdDismissedFullScreenContent() {
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        }

                        override fun onAdShowedFullScreenContent() {
                            onShown.invoke()
                        }
                    }
                    // Returned untyped; playRewarded casts it back to RewardedAd.
                    onLoaded.invoke(true, ad)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    onLoaded.invoke(false, null)
                }
            })
    }

    /**
     * Follows fetchRewardedAd for interstitials, with the same -1 check and onShown wiring.
     */
    private fun fetchInterstitialAd(
        activity: Activity,
        onLoaded: (Boolean, Any?) -> Unit,
        onShown: () -> Unit
    ) {
        if (interstitialRes == -1) {
            onLoaded.invoke(false, null)
            return
        }
        val request = AdRequest.Builder().build()
        InterstitialAd.load(
            activity,
            activity.getString(interstitialRes),
            request,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Only the shown event is overridden; other full-screen events keep the SDK
                    // default handlers.
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            onShown.invoke()
                        }
                    }
                    // Passed back as Any?; playInterstitial expects this InterstitialAd instance.
                    onLoaded.invoke(true, interstitialAd)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    onLoaded.invoke(false, null)
                }
            })
    }
}
