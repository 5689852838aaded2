/*
 * Maps one thumbnail of a media group: its url, read through getUrl, and its width and height,
 * which are boxed so that absent sizes stay null.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thumbnail {

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("width")
    private Integer width;

    @Expose
    @SerializedName("height")
    private Integer height;

    public String getUrl() {
        return url;
    }
}
