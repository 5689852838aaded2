/*
 * Adapts o0_2 to a static handler: each call to a passes the stored FragmentAttachHandler, the
 * manager and the fragment to FragmentAttachHandler.onFragmentAttached.
 */
package app.navigation.bridge;

import androidx.fragment.app.j0_2;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.q_2;

public final class FragmentStateListener implements o0_2 {
    public final FragmentAttachHandler navHost;

    public FragmentStateListener(FragmentAttachHandler navHost) {
        this.navHost = navHost;
    }

    @Override
    public final void a(j0_2 fragmentManager, q_2 fragment) {
        FragmentAttachHandler.onFragmentAttached(this.navHost, fragmentManager, fragment);
    }
}
