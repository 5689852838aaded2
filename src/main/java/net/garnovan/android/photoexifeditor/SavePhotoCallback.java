/*
 * Save listener that saveInBackground passes to Photo.save. It holds the photo's geo values from
 * before they were overwritten and two lists shared with the save job. On failure it adds a
 * PhotoUpdate with the photo's file or content URI and current coordinates to items. On success it
 * writes the stored values back into the photo and adds its display name to results.
 */
package net.garnovan.android.photoexifeditor;

import android.net.Uri;

import app.exif.Photo;
import app.exif.PhotoUpdate;

import java.util.List;

class SavePhotoCallback implements Photo.SaveListener {
    final PhotoMapActivity activity;
    final Photo photo;
    /**
     * Receives PhotoUpdate entries; saveInBackground passes its photoUpdates list here.
     */
    final List items;
    final boolean geoTagged;
    final double latitude;
    final double longitude;
    final String locationName;
    final double bearing;
    /**
     * Receives display names; saveInBackground passes its failures list here.
     */
    final List results;

    SavePhotoCallback(PhotoMapActivity activity,
                      Photo photo,
                      List items,
                      boolean geoTagged,
                      double latitude,
                      double longitude,
                      String locationName,
                      double bearing,
                      List results) {
        this.activity = activity;
        this.photo = photo;
        this.items = items;
        this.geoTagged = geoTagged;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        this.bearing = bearing;
        this.results = results;
    }

    @Override
    public void onStart(Photo.SaveResult saveResult) {

    }

    @Override
    public void onFailure(Exception e) {
        // The file URI is used when set, otherwise the content URI.
        Uri srcUri = photo.fileUri;
        Uri destinationUri = srcUri != null
            ? srcUri : photo.getUri();
        items.add(new PhotoUpdate(
            destinationUri.toString(),
            photo.getPath(),
            null,
            null,
            null,
            false,
            photo.hasLocation() ? String.valueOf(photo.getLatitude()) : null,
            photo.hasLocation() ? String.valueOf(photo.getLongitude()) : null)
        );
    }

    @Override
    public void onSuccess(Photo.SaveResult result) {
        // Reset the values to the original.
        photo.setGeoTagged(geoTagged);
        photo.setLatitude(latitude);
        photo.setLongitude(longitude);
        photo.setLocationName(locationName);
        photo.setBearing(bearing);
        results.add(photo.getDisplayName());
    }
}
