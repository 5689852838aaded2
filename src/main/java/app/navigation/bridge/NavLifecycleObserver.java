/*
 * Implements o_2 by passing each b call's owner and event to the static a_2.t, after the a_2
 * instance and BackStackEntry captured at construction. Each observer is therefore bound to one
 * entry.
 */
package app.navigation.bridge;

import androidx.lifecycle.m_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.q_2;
import androidx.navigation.fragment.a_2;

import nav.BackStackEntry;

public final class NavLifecycleObserver implements o_2 {
    public final a_2 navHost;
    public final BackStackEntry navController;

    public NavLifecycleObserver(a_2 navHost, BackStackEntry navController) {
        this.navHost = navHost;
        this.navController = navController;
    }

    @Override
    public final void b(q_2 owner, m_2.a_2 event) {
        a_2.t(this.navHost, this.navController, owner, event);
    }
}
