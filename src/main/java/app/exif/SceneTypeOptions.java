/*
 * Builds the scene type choices for codes 0 to 3; the leading Integer.MAX_VALUE unknown entry is
 * the label findLabel returns for anything else, such as 4.
 */
package app.exif;

import android.content.Context;

import net.garnovan.android.photoexifeditor.R;

public class SceneTypeOptions extends OptionList
{
    public SceneTypeOptions(Context context)
    {
        add(new ExifOption(Integer.MAX_VALUE, context.getString(R.string.exif_value_unknown)));
        add(new ExifOption(0, context.getString(R.string.exif_value_standard)));
        add(new ExifOption(1, context.getString(R.string.exif_value_landscape)));
        add(new ExifOption(2, context.getString(R.string.exif_value_portrait)));
        add(new ExifOption(3, context.getString(R.string.exif_scene_capture_type_night)));
    }
}
