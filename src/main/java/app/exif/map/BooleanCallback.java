/*
 * Receives an activity result, casts it to Boolean and passes it to the location picker dialog's
 * handler for the my-location permission request.
 */
package app.exif.map;

import androidx.activity.result.ActivityResultCallback;

public final class BooleanCallback implements ActivityResultCallback {
    public final LocationPickerDialog owner;

    public BooleanCallback(LocationPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object result) {
        owner.onMyLocationPermission((Boolean) result);
    }
}
