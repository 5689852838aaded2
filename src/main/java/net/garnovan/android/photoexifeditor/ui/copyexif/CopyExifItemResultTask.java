/*
 * Runnable that captures a worker, a position and a SavingManager.SavingItem at construction and,
 * when run, calls the worker's finishItem with them, letting the call be deferred or posted.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import geocode.SavingManager;

public final class CopyExifItemResultTask implements Runnable {
    public final int position;
    public final CopyExifWorker owner;
    public final SavingManager.SavingItem entry;

    public CopyExifItemResultTask(CopyExifWorker copyExifWorker, int position, SavingManager.SavingItem entry) {
        owner = copyExifWorker;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public final void run() {
        owner.finishItem(position, entry);
    }
}
