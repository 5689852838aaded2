/*
 * Builds the gain control choices for codes 0 to 4, with a leading unknown entry that findLabel
 * returns for unlisted values.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class GainControlOptions extends OptionList
{
    public GainControlOptions(Context context) {
        // Integer.MAX_VALUE is outside 0 to 4, so findLabel(5) returns this label.
        add(new ExifOption(Integer.MAX_VALUE, context.getString(R.string.exif_value_unknown)));
        add(new ExifOption(0, context.getString(R.string.exif_value_none)));
        add(new ExifOption(1, context.getString(R.string.exif_gain_control_low_gain_up)));
        add(new ExifOption(2, context.getString(R.string.exif_gain_control_high_gain_up)));
        add(new ExifOption(3, context.getString(R.string.exif_gain_control_low_gain_down)));
        add(new ExifOption(4, context.getString(R.string.exif_gain_control_high_gain_down)));
    }
}
