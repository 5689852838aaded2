/*
 * Runnable that defers a failure notice. The saver, request code and saving item are fixed at
 * construction, and run passes them to GeneralSavingManager.Companion.dispatchFailure on whichever
 * thread executes it.
 */
package app.saving.callbacks;

import geocode.SavingManager;

public final class ItemFailedRunnable implements Runnable {
    public final GeneralSavingManager saver;
    public final int requestCode;
    public final SavingManager.SavingItem callback;

    public ItemFailedRunnable(GeneralSavingManager saver, int requestCode, SavingManager.SavingItem callback) {
        this.saver = saver;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        GeneralSavingManager.Companion.dispatchFailure(this.saver, this.requestCode, this.callback);
    }
}
