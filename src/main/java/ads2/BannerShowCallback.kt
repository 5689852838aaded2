/*
 * Adapts a (Boolean) -> Unit callback to AdManager.loadBannerChain, carrying the activity,
 * container, canShowAds check and two mutable Ref holders captured at creation, so the callee sees
 * that state.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

class BannerShowCallback(
    val ref: Ref.ObjectRef<Any?>,
    val manager: AdManager,
    val activity: Activity,
    val adContainer: ViewGroup?,
    val canShowAds: () -> Boolean,
    val refShowId: Ref.ObjectRef<Any?>
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        return AdManager.loadBannerChain(
            ref,
            manager,
            activity,
            adContainer,
            canShowAds,
            refShowId,
            p1
        )
    }
}
