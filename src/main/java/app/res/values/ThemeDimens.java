/*
 * Two compile-time int identifier constants with consecutive values, for a regular and a compact
 * item layout.
 */
package app.res.values;

public abstract class ThemeDimens {
    public static final int itemLayout = 2131099745;
    public static final int itemLayoutCompact = 2131099746;
}
