/*
 * A Kotlin zero-argument function that returns PhotoMapActivity.callRequestLocationPermission for
 * the activity bound at construction, calling it anew on each invoke.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function0;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapSupplier implements Function0 {
    public final PhotoMapActivity activity;

    public PhotoMapSupplier(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return PhotoMapActivity.callRequestLocationPermission(this.activity);
    }
}
