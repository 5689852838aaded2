/*
 * Runnable that defers an update notice. The saver, request code and saving item are stored at
 * construction, and run forwards them to GeneralSavingManager.Companion.dispatchUpdate on the
 * executing thread.
 */
package app.saving.callbacks;

import geocode.SavingManager;

public final class ItemStartedRunnable implements Runnable {
    public final GeneralSavingManager saver;
    public final int requestCode;
    public final SavingManager.SavingItem callback;

    public ItemStartedRunnable(GeneralSavingManager saver, int requestCode, SavingManager.SavingItem callback) {
        this.saver = saver;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        GeneralSavingManager.Companion.dispatchUpdate(this.saver, this.requestCode, this.callback);
    }
}
