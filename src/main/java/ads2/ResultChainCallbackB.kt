package ads2

import android.app.Activity
import kotlin.jvm.internal.Ref

// Hands a show result on to AdManager together with the captured state
class ResultChainCallbackB(
    val adSupplier: Ref.ObjectRef<Any?>, val activityRef: AdManager, val activity: Activity,val shownSupplier:Any?,val canShowAds: Ref.ObjectRef<Any?>,val onResult:Callback) : Callback {
    /**
     * result must be a Boolean. A null or any other type throws ClassCastException.
     */
    override fun invoke(result:Any?) { AdManager.showResultChain(adSupplier,activityRef, activity,shownSupplier,canShowAds,onResult,result as Boolean)}
}
