/*
 * Stateless callback that casts its input to Pair and returns a_2.s of it.
 */
package app.navigation.bridge;

import androidx.navigation.fragment.a_2;

import functions.Callback;

import tuples.Pair;

public final class NavResultMapper implements Callback {
    @Override
    public final Object invoke(Object result) {
        return a_2.s((Pair) result);
    }
}
