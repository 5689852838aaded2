/*
 * Maps a gml Point, whose position arrives as text inside a $t-wrapped pos object.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Point {

    @Expose
    @SerializedName("gml$pos")
    private StringValue pos;
}
