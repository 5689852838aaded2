/*
 * Implements o_2 by forwarding each b call's owner and event to the static a_2.u, with the
 * captured a_2 instance as the first argument.
 */
package app.navigation.bridge;

import androidx.lifecycle.m_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.q_2;
import androidx.navigation.fragment.a_2;

public final class NavHostLifecycleObserver implements o_2 {
    public final a_2 navHost;

    public NavHostLifecycleObserver(a_2 navHost) {
        this.navHost = navHost;
    }

    @Override
    public final void b(q_2 owner, m_2.a_2 event) {
        a_2.u(this.navHost, owner, event);
    }
}
