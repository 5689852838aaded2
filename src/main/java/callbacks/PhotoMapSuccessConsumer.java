/*
 * Holds no activity. accept casts each value to Integer and passes it to the static
 * callNoopInteger.
 */
package callbacks;

import io.reactivex.functions.Consumer;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Items of the background save; the map activity ignores them.
 */
public final class PhotoMapSuccessConsumer implements Consumer {

    @Override
    public final void accept(Object value) {
        PhotoMapActivity.callNoopInteger((Integer) value);
    }
}
