/*
 * A Play services success listener that casts the task result to Location and passes it, with the
 * bound activity, to PhotoMapActivity.callUpdateLastLocation. A null result is forwarded as null,
 * since the cast accepts null.
 */
package app.ui.callbacks;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapLocationSuccessListener implements OnSuccessListener {
    public final PhotoMapActivity activity;

    public PhotoMapLocationSuccessListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object location) {
        PhotoMapActivity.callUpdateLastLocation(this.activity, (Location) location);
    }
}
