/*
 * Stateless callback that casts its input to CreationExtras and returns a_2.x of it; other input
 * types throw ClassCastException.
 */
package app.navigation.bridge;

import androidx.navigation.fragment.a_2;

import functions.Callback;

import viewmodel.CreationExtras;

public final class NavTypeMapper implements Callback {
    @Override
    public final Object invoke(Object type) {
        return a_2.x((CreationExtras) type);
    }
}
