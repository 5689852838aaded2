/*
 * CanShowAdsCheck whose invoke returns NavHostFragment.o for the stored fragment, so the call is
 * deferred until invoke runs.
 */
package app.navigation.bridge;

import androidx.navigation.fragment.NavHostFragment;

import functions.CanShowAdsCheck;

public final class NavHostSupplier implements CanShowAdsCheck {
    public final NavHostFragment navHost;

    public NavHostSupplier(NavHostFragment navHost) {
        this.navHost = navHost;
    }

    @Override
    public final Object invoke() {
        return NavHostFragment.o(this.navHost);
    }
}
