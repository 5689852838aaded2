/*
 * Implements the raw RxJava Consumer. accept casts the value to Throwable and passes it, with the
 * stored activity, to the static callOnSaveError.
 */
package callbacks;

import io.reactivex.functions.Consumer;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Error of the background save, handed to the map activity.
 */
public final class PhotoMapErrorConsumer implements Consumer {
    public final PhotoMapActivity activity;

    public PhotoMapErrorConsumer(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object error) {
        PhotoMapActivity.callOnSaveError(this.activity, (Throwable) error);
    }
}
