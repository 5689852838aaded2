/*
 * A Kotlin one-argument function that binds the photos, two flags and an item list at
 * construction. When invoked, it passes them and the argument to the activity's onCopyExifResult
 * and returns that result.
 */
package app.ui.callbacks;

import java.util.List;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerSaveFunction implements Function1 {
    public final ExifViewerActivity activity;
    public final boolean flag;
    public final boolean flag2;
    public final List items;
    public final List photos;

    public ExifViewerSaveFunction(ExifViewerActivity activity, List photos, boolean flag, boolean flag2, List items) {
        this.activity = activity;
        this.photos = photos;
        this.flag = flag;
        this.flag2 = flag2;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value) {
        // Only a Boolean or null is accepted; any other argument type fails the cast with
        // ClassCastException before onCopyExifResult runs.
        return this.activity.onCopyExifResult(this.photos, this.flag, this.flag2, this.items, (Boolean) value);
    }
}
