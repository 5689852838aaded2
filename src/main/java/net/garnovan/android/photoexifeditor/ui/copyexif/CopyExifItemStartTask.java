/*
 * Runnable that freezes a position and a SavingManager.SavingItem at construction and, when run on
 * whatever thread it is posted to, calls the worker's reportItemStatusNow with them.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import geocode.SavingManager;

public final class CopyExifItemStartTask implements Runnable {
    public final CopyExifWorker owner;
    public final int position;
    public final SavingManager.SavingItem entry;

    public CopyExifItemStartTask(CopyExifWorker copyExifWorker, int position, SavingManager.SavingItem entry) {
        owner = copyExifWorker;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public final void run() {
        owner.reportItemStatusNow(position, entry);
    }
}
