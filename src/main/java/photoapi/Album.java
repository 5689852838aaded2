/*
 * Maps one album entry of a JSON photo feed, where keys take a prefix$name form and most scalar
 * values arrive wrapped in objects that hold a $t field. Gson fills the @Expose fields, and
 * getSize turns the bytes-used text into a long, giving 0 on any failure.
 */
package photoapi;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Album extends BaseEntry {

    @Expose
    @SerializedName("category")
    private List<StringValue> categories = new ArrayList<>();

    @Expose
    @SerializedName("author")
    private List<StringValue> authors = new ArrayList<>();

    @Expose
    @SerializedName("gphoto$name")
    private StringValue name;

    @Expose
    @SerializedName("id")
    private StringValue id;

    @Expose
    @SerializedName("gd$etag")
    private String etag;

    @Expose
    @SerializedName("gphoto$nickname")
    private StringValue nickname;

    @Expose
    @SerializedName("gphoto$timestamp")
    private StringValue timestamp;

    @Expose
    @SerializedName("gphoto$user")
    private StringValue user;

    /**
     * Read through getNumPhotos, and left null by Gson when the entry lacks this key, so callers
     * must check it before calling getValue.
     */
    @Expose
    @SerializedName("gphoto$numphotos")
    private IntValue numPhotos;

    @Expose
    @SerializedName("summary")
    private StringValue summary;

    @Expose
    @SerializedName("updated")
    private StringValue updated;

    /**
     * Kept as text rather than a number, which is why getSize has to parse it.
     */
    @Expose
    @SerializedName("gphoto$bytesUsed")
    private StringValue bytesUsed;

    @Expose
    @SerializedName("gphoto$numphotosremaining")
    private IntValue numPhotosRemaining;

    @Expose
    @SerializedName("gphoto$albumType")
    private StringValue albumType;

    @Expose
    @SerializedName("published")
    private StringValue published;

    @Expose
    @SerializedName("link")
    private List<StringValue> links = new ArrayList<>();

    @Expose
    @SerializedName("gphoto$location")
    private StringValue location;

    @Expose
    @SerializedName("rights")
    private StringValue rights;

    @Expose
    @SerializedName("gphoto$access")
    private StringValue access;

    @Expose
    @SerializedName("app$edited")
    private StringValue edited;

    private List extraItems = new ArrayList<>();

    /**
     * Catches Exception broadly: a missing bytesUsed object throws NullPointerException, and a
     * null or non-numeric $t throws NumberFormatException, and both cases give 0. For example,
     * "1048576" yields 1048576, while "1.5MB" yields 0.
     */
    private long parseBytesUsed() {
        try {
            return Long.parseLong(bytesUsed.getValue());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Recomputed on each call, so a result of 0 can mean a real zero or a missing or unreadable
     * value.
     */
    @Override
    public long getSize() {
        return parseBytesUsed();
    }

    public IntValue getNumPhotos() {
        return numPhotos;
    }
}
