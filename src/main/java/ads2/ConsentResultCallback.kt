/*
 * Forwards a Boolean consent result plus the captured manager, activity and Ref holders to
 * AdManager.showChain.
 */
package ads2

import android.app.Activity
import kotlin.jvm.internal.Ref

class ConsentResultCallback(
    val ref: Ref.ObjectRef<Any?>,
    val manager: AdManager,
    val activity: Activity,
    val refShowId: Ref.ObjectRef<Any?>
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        return AdManager.showChain(ref, manager, activity, refShowId, p1)
    }
}
