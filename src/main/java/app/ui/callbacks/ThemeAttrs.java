package app.ui.callbacks;

/**
 * Holds only a static table; it is never instantiated.
 */
public abstract class ThemeAttrs {
    // Attribute resource ids of a styleable.
    public static final int[] themeAttrIds = {2130969018, 2130969019, 2130969236, 2130969626, 2130970040};
}
