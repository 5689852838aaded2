/*
 * Builds the metering mode choices, codes 0 to 6 plus 255, for label lookup through
 * OptionList.findLabel.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class MeteringModeOptions extends OptionList
{
    public MeteringModeOptions(Context context) {
        // Unknown is keyed by 0 here rather than Integer.MAX_VALUE, so findLabel(0) and an
        // unlisted value such as 7 both yield this same label.
        add(new ExifOption(0, context.getString(R.string.exif_value_unknown)));
        add(new ExifOption(1, context.getString(R.string.exif_metering_mode_average)));
        add(new ExifOption(2, context.getString(R.string.exif_metering_mode_center_weighted_average)));
        add(new ExifOption(3, context.getString(R.string.exif_metering_mode_spot)));
        add(new ExifOption(4, context.getString(R.string.exif_metering_mode_multi_spot)));
        add(new ExifOption(5, context.getString(R.string.exif_metering_mode_multi_segment)));
        add(new ExifOption(6, context.getString(R.string.exif_metering_mode_partial)));
        add(new ExifOption(255, context.getString(R.string.exif_metering_mode_other)));
    }
}
