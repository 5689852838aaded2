/*
 * run passes the stored references, not copies, to the static callOnSaveFinished. The activity
 * therefore sees the lists and the array as they stand when the action fires, including anything
 * added after construction.
 */
package callbacks;

import java.util.List;
import app.exif.Photo;
import io.reactivex.functions.Action;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Completion of the background save: hands the lists filled by the save to the map activity.
 */
public final class PhotoMapResultConsumer implements Action {
    public final PhotoMapActivity activity;
    public final List failures;
    /**
     * The array is shared as well, so changes to its slots show through.
     */
    public final Photo[] photos;
    public final List photoUpdates;

    public PhotoMapResultConsumer(PhotoMapActivity activity, List failures, Photo[] photos,
                                  List photoUpdates) {
        this.activity = activity;
        this.failures = failures;
        this.photos = photos;
        this.photoUpdates = photoUpdates;
    }

    @Override
    public final void run() {
        PhotoMapActivity.callOnSaveFinished(this.activity, this.failures, this.photos,
                this.photoUpdates);
    }
}
