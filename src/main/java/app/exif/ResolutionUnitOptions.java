/*
 * Builds the resolution unit choices for codes 1 to 3; the leading Integer.MAX_VALUE unknown entry
 * is the findLabel fallback, so findLabel(0) returns it.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class ResolutionUnitOptions extends OptionList
{
    public ResolutionUnitOptions(Context context) {
        add(new ExifOption(Integer.MAX_VALUE, context.getString(R.string.exif_value_unknown)));
        add(new ExifOption(1, context.getString(R.string.exif_value_none)));
        add(new ExifOption(2, context.getString(R.string.exif_value_inches)));
        add(new ExifOption(3, context.getString(R.string.exif_value_cm)));
    }
}
