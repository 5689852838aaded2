/*
 * Holds one compile-time view identifier constant; abstract, so it is never instantiated directly.
 */
package app.res.ids;

public abstract class ViewIds {
    public static final int actionButton = 2131362794;
}
