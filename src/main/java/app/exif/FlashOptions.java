/*
 * Builds the flash choices as integer codes paired with localized labels, for lookup through
 * OptionList.findLabel. Only the codes listed here have their own label; the codes are not
 * contiguous, so gaps fall through to the leading unknown entry.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class FlashOptions extends OptionList
{
    public FlashOptions(Context context)
    {
        // First entry is the fallback findLabel returns when nothing matches; Integer.MAX_VALUE is
        // above every listed code, so it is only reached that way.
        add(new ExifOption(Integer.MAX_VALUE, context.getString(R.string.exif_value_unknown)));
        // The list jumps from 1 to 5, so findLabel(3) matches nothing and yields the unknown
        // label; each lookup scans the 28 entries in add order.
        add(new ExifOption(0, context.getString(R.string.flash_no_flash)));
        add(new ExifOption(1, context.getString(R.string.flash_fire)));
        add(new ExifOption(5, context.getString(R.string.flash_fired_return_not_detected)));
        add(new ExifOption(7, context.getString(R.string.flash_fired_return_detected)));
        add(new ExifOption(8, context.getString(R.string.flash_on_did_not_fire)));
        add(new ExifOption(9, context.getString(R.string.flash_on_fired)));
        add(new ExifOption(13, context.getString(R.string.flash_on_return_not_detected)));
        add(new ExifOption(15, context.getString(R.string.flash_on_return_detected)));
        add(new ExifOption(16, context.getString(R.string.flash_off_did_not_fire)));
        add(new ExifOption(20, context.getString(R.string.flash_off_did_not_fire_return_not_detected)));
        add(new ExifOption(24, context.getString(R.string.flash_auto_did_not_fire)));
        add(new ExifOption(25, context.getString(R.string.flash_auto_fired)));
        add(new ExifOption(29, context.getString(R.string.flash_auto_fired_return_not_detected)));
        add(new ExifOption(31, context.getString(R.string.flash_auto_fired_return_detected)));
        // Codes continue past 31 up to 95; any value between listed codes, such as 33, also falls
        // back to the unknown label.
        add(new ExifOption(32, context.getString(R.string.flash_no_flash_function)));
        add(new ExifOption(48, context.getString(R.string.flash_off_no_flash_function)));
        add(new ExifOption(65, context.getString(R.string.flash_fired_red_eye_reduction)));
        add(new ExifOption(69, context.getString(R.string.flash_fired_red_eye_reduction_return_not_detected)));
        add(new ExifOption(71, context.getString(R.string.flash_fired_red_eye_reduction_return_detected)));
        add(new ExifOption(73, context.getString(R.string.flash_on_red_eye_reduction)));
        add(new ExifOption(77, context.getString(R.string.flash_on_red_eye_reduction_return_not_detected)));
        add(new ExifOption(79, context.getString(R.string.flash_on_red_eye_reduction_return_detected)));
        add(new ExifOption(80, context.getString(R.string.flash_off_red_eye_reduction)));
        add(new ExifOption(88, context.getString(R.string.flash_auto_did_not_fire_red_eye_reduction)));
        add(new ExifOption(89, context.getString(R.string.flash_auto_fired_red_eye_reduction)));
        add(new ExifOption(93, context.getString(R.string.flash_auto_fired_red_eye_reduction_return_not_detected)));
        add(new ExifOption(95, context.getString(R.string.flash_auto_fired_red_eye_reduction_return_detected)));
    }
}
