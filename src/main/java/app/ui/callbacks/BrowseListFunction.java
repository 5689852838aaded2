/*
 * A stateless Kotlin one-argument function that casts its argument to List and returns
 * BrowseActivity.ignoreResult for it.
 */
package app.ui.callbacks;

import java.util.List;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.BrowseActivity;

public final class BrowseListFunction implements Function1 {
    @Override
    public final Object invoke(Object list) {
        return BrowseActivity.ignoreResult((List) list);
    }
}
