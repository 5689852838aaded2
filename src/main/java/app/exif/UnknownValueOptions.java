/*
 * Builds an option list of localized unknown, auto and manual entries with values
 * Integer.MAX_VALUE, 0 and 1, added in that order.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class UnknownValueOptions extends OptionList {
    public UnknownValueOptions(Context c) {
        add(new ExifOption(Integer.MAX_VALUE, c.getString(R.string.exif_value_unknown)));
        add(new ExifOption(0, c.getString(R.string.exif_value_auto)));
        add(new ExifOption(1, c.getString(R.string.exif_value_manual)));
    }
}
