/*
 * A stateless zero-argument Kotlin function that returns HomeActivity.emptyResult on every invoke.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function0;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return HomeActivity.emptyResult();
    }
}
