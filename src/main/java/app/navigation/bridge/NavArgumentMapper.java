/*
 * Callback that casts its input to Pair and returns a_2.q applied to the key string captured at
 * construction and that pair.
 */
package app.navigation.bridge;

import androidx.navigation.fragment.a_2;

import functions.Callback;

import tuples.Pair;

public final class NavArgumentMapper implements Callback {
    public final String argumentKey;

    public NavArgumentMapper(String argumentKey) {
        this.argumentKey = argumentKey;
    }

    @Override
    public final Object invoke(Object argument) {
        return a_2.q(this.argumentKey, (Pair) argument);
    }
}
