package ads2

import android.app.Activity
import kotlin.jvm.internal.Ref

// Hands a load result on to AdManager together with the captured state
class ShownChainCallback(val adSupplier: Ref.ObjectRef<Any?>,val activityRef:AdManager,val activity:Activity,val shownSupplier: Ref.ObjectRef<Any?>,val canShowAds: CanShowAdsCheck,val onResult:LoadCallback) :
    LoadCallback {
    /**
     * p1 must be a Boolean. Anything else, null included, throws ClassCastException before
     * AdManager is reached.
     */
    override fun invoke(p1: Any?, p2: Any?) = AdManager.loadInternalWithShown(
        adSupplier,activityRef, activity,shownSupplier,canShowAds, onResult,p1 as Boolean,p2)
}
