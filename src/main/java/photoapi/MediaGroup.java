/*
 * Maps a media group object that holds a title, description, keywords, credits, content items and
 * thumbnails. Only the thumbnails are exposed.
 */
package photoapi;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaGroup {

    @Expose
    @SerializedName("media$title")
    private Title title;

    @Expose
    @SerializedName("media$description")
    private Description description;

    @Expose
    @SerializedName("media$keywords")
    private Keywords keywords;

    @Expose
    @SerializedName("media$thumbnail")
    private List<Thumbnail> thumbnail = new ArrayList<>();

    /**
     * Content items stay untyped, so Gson builds generic maps for them.
     */
    @Expose
    @SerializedName("media$content")
    private List<Object> content = new ArrayList<>();

    @Expose
    @SerializedName("media$credit")
    private List<StringValue> media$credit = new ArrayList<>();

    /**
     * Returns the live thumbnail list, which is empty rather than null when the key is absent.
     */
    public List<Thumbnail> getThumbnails() {
        return thumbnail;
    }
}
