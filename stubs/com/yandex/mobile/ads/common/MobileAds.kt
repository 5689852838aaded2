// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served.
// It starts at once; there is no ad server, so every ad load fails with "no fill".
package com.yandex.mobile.ads.common

import android.content.Context

open class AdError(val description: String)

class AdRequestError(val code: Int, description: String) : AdError(description)

interface ImpressionData

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        /**
         * The age is dropped in this stub, so it never reaches an ad request.
         */
        fun setAge(age: String) = this
        fun build() = AdRequestConfiguration(adUnitId)
    }
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) = listener.onInitializationCompleted()
}
