/*
 * A Kotlin one-argument function that casts its argument to ArrayList and returns
 * PhotoMapActivity.callOnPreferenceChanged for it. A List of any other implementation fails the
 * cast with ClassCastException.
 */
package app.ui.callbacks;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapListFunction implements Function1 {
    public final PhotoMapActivity activity;

    public PhotoMapListFunction(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object list) {
        return PhotoMapActivity.callOnPreferenceChanged(this.activity, (ArrayList) list);
    }
}
