/*
 * Callback that fixes three of a_2.r's four arguments at construction: the a_2 instance, a
 * fragment and a BackStackEntry. invoke supplies the last one by casting its input.
 */
package app.navigation.bridge;

import androidx.fragment.app.q_2;
import androidx.navigation.fragment.a_2;

import functions.Callback;

import nav.BackStackEntry;

public final class NavLifecycleCallback implements Callback {
    public final a_2 navHost;
    public final q_2 fragment;
    public final BackStackEntry navController;

    public NavLifecycleCallback(
            a_2 navHost,
            q_2 fragment,
            BackStackEntry navController) {
        this.navHost = navHost;
        this.fragment = fragment;
        this.navController = navController;
    }

    @Override
    public final Object invoke(Object lifecycle) {
        // Fully qualified because q_2 here already means the imported androidx.fragment.app type.
        return a_2.r(this.navHost, this.fragment, this.navController, (androidx.lifecycle.q_2) lifecycle);
    }
}
