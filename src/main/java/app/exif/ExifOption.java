package app.exif;

public class ExifOption
{
    public String label;
    public Object value;

    public ExifOption(Object value, String label)
    {
        this.value = value;
        this.label = label;
    }

    /**
     * Compares this option to another by label and value.
     *
     * @param option The option to compare against.
     * @return True if both the label and value are equal.
     */
    public boolean matches(ExifOption option)
    {
        // Throws NullPointerException if the argument is null or its label or value is null;
        // values compare with equals, so Integer 1 and Long 1 do not match.
        return option.label.equals(label) && option.value.equals(value);
    }
}
