/*
 * The queue and geoInfo lists are captured by reference at construction. invoke casts its argument
 * to Boolean and hands all three, with the activity, to the static
 * callOnSaveResultsReadyAfterDialog, returning its result.
 */
package callbacks;

import java.util.List;
import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Cancel of the saving dialog: hands the queue and the previous geo tags to the map activity.
 */
public final class PhotoMapSaveFailedCallback implements Function1 {
    public final PhotoMapActivity activity;
    public final List queue;
    public final List geoInfo;

    public PhotoMapSaveFailedCallback(PhotoMapActivity activity, List queue, List geoInfo) {
        this.activity = activity;
        this.queue = queue;
        this.geoInfo = geoInfo;
    }

    @Override
    public final Object invoke(Object none) {
        return PhotoMapActivity.callOnSaveResultsReadyAfterDialog(this.activity, this.queue,
                this.geoInfo, (Boolean) none);
    }
}
