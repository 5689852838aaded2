/*
 * Groups one-element attribute-id arrays with int constants set to 0, which is the only valid
 * index into each array.
 */
package app.navigation.bridge;

public abstract class StyleableIds {
    public static final int[] navHostAttrs = new int[]{16842755};
    public static final int navHostFlags = 0;
    public static final int navHostStyle = 0;
    public static final int navHostSize = 0;
    public static final int[] graphAttrs = new int[]{16842755};
    public static final int[] navGraphAttrs = new int[]{2130969013};
}
