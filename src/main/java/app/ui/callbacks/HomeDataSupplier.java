/*
 * A Kotlin zero-argument function that returns HomeActivity.forwardStartupTasks for the activity
 * bound at construction; each invoke makes a fresh call.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function0;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeDataSupplier implements Function0 {
    public final HomeActivity activity;

    public HomeDataSupplier(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return HomeActivity.forwardStartupTasks(this.activity);
    }
}
