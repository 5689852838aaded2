/*
 * Builds the exposure mode choices; the first entry, Integer.MAX_VALUE with the unknown label, is
 * the findLabel fallback for any unlisted value.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class ExposureModeOptions extends OptionList
{
    public ExposureModeOptions(Context context)
    {
        add(new ExifOption(Integer.MAX_VALUE, context.getString(R.string.exif_value_unknown)));
        add(new ExifOption(0, context.getString(R.string.exif_value_auto)));
        add(new ExifOption(1, context.getString(R.string.exif_value_manual)));
        add(new ExifOption(2, context.getString(R.string.auto_bracket)));
    }
}
