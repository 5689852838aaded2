package ads2

import android.app.Activity
import kotlin.jvm.internal.Ref

// Hands a rewarded show result on to AdManager together with the captured state
class RewardedChainCallback(val adSupplier: Ref.ObjectRef<Any?>, val activityRef: AdManager, val activity: Activity, val shownSupplier:Any?,val onResult:Callback,val canShowAds: Ref.ObjectRef<Any?>,val onRewarded:Callback) : Callback {
    /**
     * result must be a Boolean. A null or any other type throws ClassCastException before the
     * chain continues.
     */
    override fun invoke(result:Any?) = AdManager.showRewardedResultChain(adSupplier,activityRef, activity,shownSupplier,onResult,canShowAds,onRewarded,result as Boolean)
}
