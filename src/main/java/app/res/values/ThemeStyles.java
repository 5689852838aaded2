/*
 * Holds one compile-time style identifier constant; abstract, so it is never instantiated
 * directly.
 */
package app.res.values;

public abstract class ThemeStyles {
    public static final int primaryStyle = 2132082994;
}
