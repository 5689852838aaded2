/*
 * The as? cast turns null and any non-Disposable into a no-op.
 */
package cleanup

import io.reactivex.disposables.Disposable

/**
 * Ends a subscription a screen holds, if it is one that can be disposed.
 */
object Disposer {
    fun dispose(subscription: Any?) {
        (subscription as? Disposable)?.dispose()
    }
}
