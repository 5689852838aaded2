/*
 * Calls BrowseLoader.dispatchRefresh with the captured loader and refresh flag when run, so that
 * call can be handed to anything that accepts a Runnable.
 */
package net.garnovan.android.photoexifeditor;

public final class BrowseRunnable implements java.lang.Runnable {

    public final net.garnovan.android.photoexifeditor.BrowseLoader loader;
    public final boolean refresh;

    public BrowseRunnable(net.garnovan.android.photoexifeditor.BrowseLoader loader, boolean refresh) {
        this.loader = loader;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        net.garnovan.android.photoexifeditor.BrowseLoader.dispatchRefresh(this.loader, this.refresh);
    }
}
