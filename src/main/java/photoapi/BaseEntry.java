/*
 * Gson fills these private fields from the feed keys named in SerializedName, and the getters
 * unwrap StringValue. Subclasses add their own fields and getSize.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields shared by album and photo entries. Their keys must not repeat a subclass key such as
 * "id", or Gson rejects the class.
 */
public abstract class BaseEntry {

    /**
     * Expose takes effect only when Gson is built to exclude fields without it.
     */
    @Expose
    @SerializedName("gphoto$id")
    private StringValue gphotoId;

    @Expose
    @SerializedName("title")
    private StringValue title;

    @Expose
    @SerializedName("media$group")
    private MediaGroup mediaGroup;

    /**
     * The numeric id sent as text, for example "5001" gives 5001.
     */
    public long getId() {
        // Text that is not a decimal long, for example "abc", throws NumberFormatException.
        return Long.parseLong(gphotoId.getValue());
    }

    public String getTitle() {
        return title.getValue();
    }

    /**
     * May be null when the feed omits the media group.
     */
    public MediaGroup getMediaGroup() {
        return mediaGroup;
    }

    public abstract long getSize();
}
