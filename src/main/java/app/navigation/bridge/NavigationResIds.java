/*
 * Holds one compile-time int identifier constant; abstract, so it is never instantiated directly.
 */
package app.navigation.bridge;

public abstract class NavigationResIds {
    public static final int navHostId = 2131362435;
}
