/*
 * Calls updateLocationText on the captured LocationLookupTask when run, so that update can be
 * handed to anything that takes a Runnable.
 */
package net.garnovan.android.photoexifeditor;

public final class ExifTaskRunnable implements java.lang.Runnable {

    public final net.garnovan.android.photoexifeditor.ExifViewerActivity.LocationLookupTask task;

    public ExifTaskRunnable(net.garnovan.android.photoexifeditor.ExifViewerActivity.LocationLookupTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.updateLocationText();
    }
}
