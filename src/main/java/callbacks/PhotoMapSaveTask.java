/*
 * LatLng is immutable and bearing is a float, so later marker or camera moves cannot change what
 * this task saves. subscribe passes every field plus the emitter to the static
 * callSaveInBackground, which therefore decides what is emitted and when the stream ends.
 */
package callbacks;

import java.util.List;
import app.exif.Photo;
import com.google.android.gms.maps.model.LatLng;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Background save of the photos at the marker position and camera bearing taken at construction.
 */
public final class PhotoMapSaveTask implements ObservableOnSubscribe {
    public final PhotoMapActivity activity;
    public final Photo[] photos;
    public final LatLng latLng;
    public final float bearing;
    public final List photoUpdates;
    public final List failures;

    public PhotoMapSaveTask(PhotoMapActivity activity, Photo[] photos, LatLng latLng, float bearing,
                            List photoUpdates, List failures) {
        this.activity = activity;
        this.photos = photos;
        this.latLng = latLng;
        this.bearing = bearing;
        this.photoUpdates = photoUpdates;
        this.failures = failures;
    }

    /**
     * Runs once per subscription, so subscribing twice saves twice into the same two lists.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        PhotoMapActivity.callSaveInBackground(this.activity, this.photos, this.latLng, this.bearing,
                this.photoUpdates, this.failures, emitter);
    }
}
