/*
 * Top-level wrapper of an album listing response. getFeed leads to the AlbumFeed and, through it,
 * to the Album entries, and it returns null when the feed key is missing.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlbumResponse {

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("encoding")
    private String encoding;

    @Expose
    @SerializedName("feed")
    private AlbumFeed feed;

    public AlbumFeed getFeed() {
        return feed;
    }
}
