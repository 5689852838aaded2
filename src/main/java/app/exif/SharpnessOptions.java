/*
 * Builds the sharpness choices for codes 0 to 2; the leading Integer.MAX_VALUE unknown entry is
 * the findLabel fallback for any other value.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class SharpnessOptions extends OptionList
{
    public SharpnessOptions(Context context)
    {
        add(new ExifOption(Integer.MAX_VALUE, context.getString(R.string.exif_value_unknown)));
        add(new ExifOption(0, context.getString(R.string.exif_value_normal)));
        add(new ExifOption(1, context.getString(R.string.exif_value_soft)));
        add(new ExifOption(2, context.getString(R.string.exif_value_hard)));
    }
}
