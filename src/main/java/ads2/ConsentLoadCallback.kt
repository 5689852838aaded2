/*
 * Wraps a (Boolean, Any?) load result and forwards it, together with the captured manager,
 * activity, Ref holders and original onLoaded, to AdManager.loadInternalChainAlt.
 */
package ads2

import android.app.Activity
import kotlin.jvm.internal.Ref

class ConsentLoadCallback(
    val ref: Ref.ObjectRef<Any?>,
    val manager: AdManager,
    val activity: Activity,
    val refLoadId: Ref.ObjectRef<Any?>,
    val onLoaded: (Boolean, Any?) -> Unit
) : (Boolean, Any?) -> Unit {
    override fun invoke(p1: Boolean, p2: Any?) {
        return AdManager.loadInternalChainAlt(
            ref,
            manager,
            activity,
            refLoadId,
            onLoaded,
            p1,
            p2
        )
    }
}
