/*
 * Runnable capturing a worker, a position and a SavingManager.SavingItem at construction, so it
 * can be posted to another thread and later call the worker's reportItemResult with exactly those
 * values.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import geocode.SavingManager;

public final class CopyExifItemProgressTask implements Runnable {
    public final CopyExifWorker owner;
    public final int position;
    public final SavingManager.SavingItem entry;

    public CopyExifItemProgressTask(CopyExifWorker copyExifWorker, int position, SavingManager.SavingItem entry) {
        owner = copyExifWorker;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public final void run() {
        owner.reportItemResult(position, entry);
    }
}
