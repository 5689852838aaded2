/*
 * An RxJava Consumer that casts each accepted value to Photo and forwards it, with the bound
 * activity, to PhotoMapActivity.callOpenPhotoFolder.
 */
package app.ui.callbacks;

import app.exif.Photo;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

import io.reactivex.functions.Consumer;

public final class PhotoMapConsumer implements Consumer {
    public final PhotoMapActivity activity;

    public PhotoMapConsumer(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object photo) {
        PhotoMapActivity.callOpenPhotoFolder(this.activity, (Photo) photo);
    }
}
