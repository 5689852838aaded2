package app.exif;

import java.util.ArrayList;

/**
 * A list of ExifOption entries; the first entry is used as the fallback label.
 */
public abstract class OptionList extends ArrayList
{
    /**
     * Retrieves the display label for a specified option value.
     *
     * @param value The value to match against defined options.
     * @return The label string associated with the matching value,
     *         or the label of the first option if no match is found.
     */
    public String findLabel(int value)
    {
        for (Object item: this)
        {
            ExifOption option = (ExifOption) item;
            // Casts the value to int, so every option value must be an Integer or a
            // ClassCastException is thrown.
            if ((int) option.value == value)
                return option.label;
        }
        // An empty list throws IndexOutOfBoundsException here.
        return ((ExifOption) get(0)).label;
    }
}
