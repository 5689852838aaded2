/*
 * Maps the exif$tags object of a photo entry into camera fields such as make, model, ISO,
 * exposure, flash and focal length.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExifTags {

    /**
     * Every tag is a StringValue, so numeric readings such as the f-stop or ISO stay text. With no
     * getters, these fields can be read only through Gson or reflection.
     */
    @Expose
    @SerializedName("exif$fstop")
    private StringValue fstop;

    @Expose
    @SerializedName("exif$imageUniqueID")
    private StringValue imageUniqueId;

    @Expose
    @SerializedName("exif$model")
    private StringValue model;

    @Expose
    @SerializedName("exif$make")
    private StringValue make;

    @Expose
    @SerializedName("exif$iso")
    private StringValue iso;

    @Expose
    @SerializedName("exif$flash")
    private StringValue flash;

    @Expose
    @SerializedName("exif$exposure")
    private StringValue exposure;

    @Expose
    @SerializedName("exif$time")
    private StringValue time;

    @Expose
    @SerializedName("exif$focallength")
    private StringValue focallength;

    @Expose
    @SerializedName("exif$distance")
    private StringValue distance;
}
