/*
 * A zero-argument Kotlin function that returns BrowseActivity.handleClearSelection for the
 * activity bound at construction. Each invoke makes the call again rather than caching its result.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function0;

import net.garnovan.android.photoexifeditor.BrowseActivity;

public final class BrowseSupplier implements Function0 {
    public final BrowseActivity activity;

    public BrowseSupplier(BrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return BrowseActivity.handleClearSelection(this.activity);
    }
}
