/*
 * A Kotlin one-argument function that casts its argument to Throwable and returns
 * PicasaActivity.onError for it and the activity bound at construction.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.PicasaActivity;

public final class PicasaErrorFunction implements Function1 {
    public final PicasaActivity activity;

    public PicasaErrorFunction(PicasaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object error) {
        return PicasaActivity.onError(this.activity, (Throwable) error);
    }
}
