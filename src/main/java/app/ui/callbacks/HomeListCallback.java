/*
 * A Kotlin one-argument function that casts its argument to List and returns
 * HomeActivity.forwardShowPermission for it and the bound activity; a non-List argument throws
 * ClassCastException.
 */
package app.ui.callbacks;

import java.util.List;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeListCallback implements Function1 {
    public final HomeActivity activity;

    public HomeListCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object list) {
        return HomeActivity.forwardShowPermission(this.activity, (List) list);
    }
}
