/*
 * Builds the orientation choices; entries are added in a fixed order, not numeric order: 1, 6, 3,
 * 8 for the rotations, then 2, 4, 7, 5 for the mirrored forms.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class OrientationOptions extends OptionList
{
    public OrientationOptions(Context context)
    {
        // 2147483646 is Integer.MAX_VALUE minus one and is never a listed code; as the first entry
        // its multiple-value label is the findLabel fallback, so findLabel(9) returns it.
        add(new ExifOption(2147483646, context.getString(R.string.exif_viewer_multiple_value)));
        add(new ExifOption(1, context.getString(R.string.exif_orientation_horizontal)));
        add(new ExifOption(6, context.getString(R.string.exif_orientation_rotate_90_cw)));
        add(new ExifOption(3, context.getString(R.string.exif_orientation_rotate_180)));
        add(new ExifOption(8, context.getString(R.string.exif_orientation_rotate_270_cw)));
        add(new ExifOption(2, context.getString(R.string.exif_orientation_mirror_horizontal)));
        add(new ExifOption(4, context.getString(R.string.exif_orientation_mirror_vertical)));
        add(new ExifOption(7, context.getString(R.string.exif_orientation_mirror_horizontal_and_rotate_90_cw)));
        add(new ExifOption(5, context.getString(R.string.exif_orientation_mirror_horizontal_and_rotate_270_cw)));
    }
}
