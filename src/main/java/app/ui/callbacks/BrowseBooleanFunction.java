/*
 * Adapts a Kotlin one-argument function to BrowseActivity.handleFinish. It passes the captured
 * activity and the argument cast to Boolean, and returns whatever that call returns.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.BrowseActivity;

public final class BrowseBooleanFunction implements Function1 {
    public final BrowseActivity activity;

    public BrowseBooleanFunction(BrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return BrowseActivity.handleFinish(this.activity, (Boolean) value);
    }
}
