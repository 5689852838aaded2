/*
 * Bundle provider whose saveState delegates to the static NavHostFragment.n with the
 * NavigationController captured at construction. The Bundle is built when saveState is called, not
 * when the provider is created.
 */
package app.navigation.bridge;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import nav.NavigationController;

import savedstate.StateRegistry;

public final class SavedStateBundleProvider implements StateRegistry.BundleProvider {
    public final NavigationController navigator;

    public SavedStateBundleProvider(NavigationController navigator) {
        this.navigator = navigator;
    }

    @Override
    public final Bundle saveState() {
        return NavHostFragment.n(this.navigator);
    }
}
