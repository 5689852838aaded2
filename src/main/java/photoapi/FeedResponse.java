/*
 * Top-level wrapper of a photo listing response, built like AlbumResponse. getFeed returns the
 * PhotoFeed that holds the Photo entries, or null when the feed key is missing.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedResponse {

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("encoding")
    private String encoding;

    @Expose
    @SerializedName("feed")
    private PhotoFeed feed;

    public PhotoFeed getFeed() {
        return feed;
    }
}
