/*
 * A stateless Kotlin one-argument function that casts its argument to AdRewardedItem and returns
 * HomeActivity.noResultWithArg for it.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.HomeActivity;

import ads2.AdRewardedItem;

public final class HomeConverter implements Function1 {
    @Override
    public final Object invoke(Object rewardItem) {
        return HomeActivity.noResultWithArg((AdRewardedItem) rewardItem);
    }
}
