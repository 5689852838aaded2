package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * EXIF fields kept as strings exactly as sent; none are parsed into numbers.
 */
public class ExifTags {

    @a_2
    @c_2("exif$fstop")
    private StringValue fstop;

    @a_2
    @c_2("exif$imageUniqueID")
    private StringValue imageUniqueId;

    @a_2
    @c_2("exif$model")
    private StringValue model;

    @a_2
    @c_2("exif$make")
    private StringValue make;

    @a_2
    @c_2("exif$iso")
    private StringValue iso;

    @a_2
    @c_2("exif$flash")
    private StringValue flash;

    @a_2
    @c_2("exif$exposure")
    private StringValue exposure;

    @a_2
    @c_2("exif$time")
    private StringValue time;

    /**
     * Focal length and distance remain text, so callers must parse them if needed.
     */
    @a_2
    @c_2("exif$focallength")
    private StringValue focallength;

    @a_2
    @c_2("exif$distance")
    private StringValue distance;
}
