/*
 * Builds the exposure program choices for codes 0 to 9 plus a leading unknown entry, used by
 * OptionList.findLabel to turn a stored integer into a display label.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class ExposureProgramOptions extends OptionList
{
    public ExposureProgramOptions(Context context) {
        // Integer.MAX_VALUE lies outside the listed codes, so it never matches a real code and
        // serves only as the fallback; findLabel(10) finds no match and returns this unknown
        // label.
        add(new ExifOption(Integer.MAX_VALUE, context.getString(R.string.exif_value_unknown)));
        add(new ExifOption(0, context.getString(R.string.exif_value_not_defined)));
        add(new ExifOption(1, context.getString(R.string.exif_value_manual)));
        add(new ExifOption(2, context.getString(R.string.exif_exposure_program_program_ae)));
        add(new ExifOption(3, context.getString(R.string.exif_exposure_program_aperture_priority_ae)));
        add(new ExifOption(4, context.getString(R.string.exif_exposure_program_shutter_speed_priority_ae)));
        add(new ExifOption(5, context.getString(R.string.exif_exposure_program_creative_slow_speed)));
        add(new ExifOption(6, context.getString(R.string.exif_exposure_program_action_high_speed)));
        add(new ExifOption(7, context.getString(R.string.exif_value_portrait)));
        add(new ExifOption(8, context.getString(R.string.exif_value_landscape)));
        add(new ExifOption(9, context.getString(R.string.exif_exposure_program_bulb)));
    }
}
