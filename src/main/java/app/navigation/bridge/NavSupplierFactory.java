/*
 * CanShowAdsCheck that captures four values at construction: a BackStackEntry, a NavigatorState,
 * an a_2 instance and a fragment. On each invoke it passes them in that order to the static a_2.w
 * and returns the result. Each repeated invoke calls a_2.w again.
 */
package app.navigation.bridge;

import androidx.fragment.app.q_2;
import androidx.navigation.fragment.a_2;

import functions.CanShowAdsCheck;

import nav.BackStackEntry;
import nav.NavigatorState;

public final class NavSupplierFactory implements CanShowAdsCheck {
    public final BackStackEntry graph;
    public final NavigatorState navigator;
    public final a_2 navHost;
    public final q_2 fragment;

    public NavSupplierFactory(
            BackStackEntry graph,
            NavigatorState navigator,
            a_2 navHost,
            q_2 fragment) {
        this.graph = graph;
        this.navigator = navigator;
        this.navHost = navHost;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return a_2.w(this.graph, this.navigator, this.navHost, this.fragment);
    }
}
