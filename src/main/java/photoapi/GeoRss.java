/*
 * Maps the georss$where object of a photo, which wraps a single gml Point.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoRss {

    @Expose
    @SerializedName("gml$Point")
    private Point point;
}
