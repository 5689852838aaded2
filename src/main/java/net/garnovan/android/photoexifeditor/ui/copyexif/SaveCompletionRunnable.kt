/*
 * Runs on the handler after an item has been copied. It sets the item's final state from the
 * shared success flag, SUCCESS if the flag is set and FAILED if not, and then reports the item at
 * its index to the worker's listener.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import android.util.Log
import kotlin.jvm.internal.Ref
import geocode.SavingManager

class SaveCompletionRunnable(
    private val successFlag: Ref.BooleanRef,
    private val key: SavingManager.SavingItem,
    private val saver: CopyExifWorker,
    private val index: Int
) : Runnable {
    override fun run() {
        if (successFlag.element) {
            Log.d("SavingMgr", "+++ Write using R method successfully!")
            key.state = SavingManager.SavingState.SUCCESS
            saver.listener.onItemUpdated(index, key)
        } else {
            key.state = SavingManager.SavingState.FAILED
            saver.listener.onItemUpdated(index, key)
        }
    }
}
