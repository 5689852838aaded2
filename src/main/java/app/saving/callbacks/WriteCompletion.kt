/*
 * A Runnable posted to the handler that passes an item's write result, manager and index to
 * GeneralSavingManager.onWriteComplete.
 */
package app.saving.callbacks

import geocode.SavingManager.SavingItem

class WriteCompletion(private val result: Boolean, private val item: SavingItem,
                      private val manager: GeneralSavingManager, private val index: Int) : Runnable {
    override fun run() {
        GeneralSavingManager.onWriteComplete(result, item, manager, index)
    }
}
