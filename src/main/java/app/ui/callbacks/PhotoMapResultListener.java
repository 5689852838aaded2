/*
 * An RxJava SingleOnSubscribe that, for each subscriber, hands the SingleEmitter to
 * PhotoMapActivity.callReportFirstPhoto. The Single finishes only once that emitter signals
 * success or error.
 */
package app.ui.callbacks;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PhotoMapResultListener implements SingleOnSubscribe {
    public final PhotoMapActivity activity;

    public PhotoMapResultListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(SingleEmitter result) {
        PhotoMapActivity.callReportFirstPhoto(this.activity, result);
    }
}
