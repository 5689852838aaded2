/*
 * Receives a successful Play services task result, casts it to Location and hands it to the
 * location picker dialog to store as the last location.
 */
package app.exif.map;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationSuccessListener implements OnSuccessListener {
    public final LocationPickerDialog owner;

    public LocationSuccessListener(LocationPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        owner.setLastLocation((Location) result);
    }
}
