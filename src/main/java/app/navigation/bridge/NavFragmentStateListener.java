/*
 * Implements o0_2 by forwarding each call to a to the static a_2.p. The NavigatorState and a_2
 * instance captured at construction come first, followed by the manager and fragment.
 */
package app.navigation.bridge;

import androidx.fragment.app.j0_2;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.q_2;
import androidx.navigation.fragment.a_2;

import nav.NavigatorState;

public final class NavFragmentStateListener implements o0_2 {
    public final NavigatorState navController;
    public final a_2 navHost;

    public NavFragmentStateListener(
            NavigatorState navController,
            a_2 navHost) {
        this.navController = navController;
        this.navHost = navHost;
    }

    @Override
    public final void a(j0_2 fragmentManager, q_2 fragment) {
        a_2.p(this.navController, this.navHost, fragmentManager, fragment);
    }
}
