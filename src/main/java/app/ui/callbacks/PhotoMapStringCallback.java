/*
 * A DirectoryListener that, each time a directory is reported, passes its name and selected flag,
 * with the bound activity, to PhotoMapActivity.callOnCollectionChanged.
 */
package app.ui.callbacks;

import app.listeners.DirectoryListener;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapStringCallback implements DirectoryListener {
    public final PhotoMapActivity activity;

    public PhotoMapStringCallback(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDirectoryLoaded(String directory, boolean selected) {
        PhotoMapActivity.callOnCollectionChanged(this.activity, directory, selected);
    }
}
