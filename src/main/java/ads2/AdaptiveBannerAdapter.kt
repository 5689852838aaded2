/*
 * Works out a banner size that fits the screen width. It reads the display metrics, converts the
 * width from pixels to density-independent units, and asks the ads library for an anchored
 * adaptive size for the current orientation.
 */
package ads2

import android.app.Activity
import android.util.DisplayMetrics
import com.google.android.gms.ads.AdSize

abstract class AdaptiveBannerAdapter(
    appId: Int,
    bannerId: Int,
    interstitialId: Int,
    rewardedId: Int
) : AdAdapter(appId, bannerId, interstitialId, rewardedId) {

    protected fun getAdaptiveBannerSize(activity: Activity): AdSize {
        return try {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            // Division by density turns pixels into dp and toInt truncates, so a 1080 px screen at
            // density 2.75 gives 392.
            val adWidth = (widthPixels / density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        } catch (_: Exception) {
            // Any failure while reading metrics or building the size falls back to the fixed
            // standard banner.
            AdSize.BANNER
        }
    }
}
