/*
 * Mutable pair of an enabled flag and text; defaultText is one static value shared by all
 * instances.
 */
package app.exif;

public class ValueHolder
{
    public static String defaultText = "";
    public boolean enabled;
    public String text;

    public ValueHolder(boolean enabled, String text)
    {
        this.enabled = enabled;
        this.text = text;
    }
}
