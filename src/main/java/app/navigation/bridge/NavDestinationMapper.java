/*
 * Callback that casts its input to BackStackEntry and returns a_2.v for the stored a_2 instance
 * and that entry; other input types throw ClassCastException.
 */
package app.navigation.bridge;

import androidx.navigation.fragment.a_2;

import functions.Callback;

import nav.BackStackEntry;

public final class NavDestinationMapper implements Callback {
    public final a_2 navHost;

    public NavDestinationMapper(a_2 navHost) {
        this.navHost = navHost;
    }

    @Override
    public final Object invoke(Object destination) {
        return a_2.v(this.navHost, (BackStackEntry) destination);
    }
}
