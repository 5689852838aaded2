package net.garnovan.android.photoexifeditor.views;

/**
 * Runs the wrapped runnable through the progress dialog's runSafely helper instead of calling it
 * directly.
 */
public final class DeferredRunnable implements Runnable {
    public final ProgressDialogView owner;
    public final Runnable runnable;

    public DeferredRunnable(ProgressDialogView progressDialogView, Runnable runnable) {
        owner = progressDialogView;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        ProgressDialogView.runSafely(owner, runnable);
    }
}
