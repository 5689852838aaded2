/*
 * A Runnable that calls scrollToPhoto on the activity given at construction, so the scroll can be
 * queued wherever a Runnable is expected.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerRunnable implements Runnable {
    public final ExifViewerActivity activity;

    public ExifViewerRunnable(ExifViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.scrollToPhoto();
    }
}
