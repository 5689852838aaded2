/*
 * invoke casts its argument to Boolean, so any other type throws. It returns whatever
 * PhotoMapActivity's static callOnFinishRequested returns for the stored activity.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Result of the exit interstitial: the map activity finishes once the ad is done.
 */
public final class PhotoMapAdLoadCallback implements Function1 {
    public final PhotoMapActivity activity;

    public PhotoMapAdLoadCallback(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object result) {
        return PhotoMapActivity.callOnFinishRequested(this.activity, (Boolean) result);
    }
}
