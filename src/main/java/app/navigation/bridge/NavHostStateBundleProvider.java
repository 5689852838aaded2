/*
 * Bundle provider for a StateRegistry: each saveState call delegates to the static
 * NavHostFragment.m with the fragment captured at construction and returns that Bundle.
 */
package app.navigation.bridge;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import savedstate.StateRegistry;

public final class NavHostStateBundleProvider implements StateRegistry.BundleProvider {
    public final NavHostFragment navHost;

    public NavHostStateBundleProvider(NavHostFragment navHost) {
        this.navHost = navHost;
    }

    @Override
    public final Bundle saveState() {
        return NavHostFragment.m(this.navHost);
    }
}
