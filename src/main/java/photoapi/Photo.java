/*
 * Maps one photo entry of a photo feed, using the same $t-wrapped value objects as Album. Gson
 * fills the @Expose fields. getSize parses the size text into a long and falls back to 0, and
 * getContent returns the content object whose src holds the content address.
 */
package photoapi;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photo extends BaseEntry {

    @Expose
    @SerializedName("category")
    private List<StringValue> category = new ArrayList<>();

    @Expose
    @SerializedName("id")
    private StringValue id;

    @Expose
    @SerializedName("gd$etag")
    private String gdEtag;

    @Expose
    @SerializedName("updated")
    private StringValue updated;

    @Expose
    @SerializedName("summary")
    private StringValue summary;

    @Expose
    @SerializedName("gphoto$timestamp")
    private StringValue gphotoTimestamp;

    /**
     * Width and height arrive as text in StringValue rather than as IntValue, so any arithmetic on
     * them needs a parse first.
     */
    @Expose
    @SerializedName("gphoto$width")
    private StringValue gphotoWidth;

    @Expose
    @SerializedName("gphoto$height")
    private StringValue gphotoHeight;

    @Expose
    @SerializedName("gphoto$commentingEnabled")
    private StringValue gphotoCommentingEnabled;

    @Expose
    @SerializedName("gphoto$commentCount")
    private IntValue gphotoCommentCount;

    @Expose
    @SerializedName("gphoto$streamId")
    private List<StringValue> gphotoStreamId = new ArrayList<>();

    @Expose
    @SerializedName("gphoto$imageVersion")
    private StringValue gphotoImageVersion;

    @Expose
    @SerializedName("gphoto$access")
    private StringValue gphotoAccess;

    @Expose
    @SerializedName("gphoto$albumid")
    private StringValue gphotoAlbumId;

    /**
     * These counters use LongValue, while Album and PhotoFeed map the same keys to IntValue.
     */
    @Expose
    @SerializedName("gphoto$numphotosremaining")
    private LongValue gphotoNumPhotosRemaining;

    @Expose
    @SerializedName("app$edited")
    private StringValue appEdited;

    @Expose
    @SerializedName("georss$where")
    private GeoRss georssWhere;

    @Expose
    @SerializedName("gphoto$checksum")
    private StringValue gphotoChecksum;

    @Expose
    @SerializedName("gphoto$license")
    private License gphotoLicense;

    @Expose
    @SerializedName("exif$tags")
    private ExifTags exifTags;

    @Expose
    @SerializedName("gphoto$numphotos")
    private LongValue gphotoNumPhotos;

    /**
     * The byte size is kept as text, and parseSize turns it into a long.
     */
    @Expose
    @SerializedName("gphoto$size")
    private StringValue gphotoSize;

    @Expose
    @SerializedName("published")
    private StringValue published;

    @Expose
    @SerializedName("content")
    private Content content;

    @Expose
    @SerializedName("gphoto$shapes")
    private Shapes gphotoShapes;

    @Expose
    @SerializedName("link")
    private List<StringValue> link = new ArrayList<>();

    /**
     * Any exception yields 0, whether it comes from a missing gphotoSize object, a null $t, or
     * text such as "12 KB". For example, "204800" gives 204800, and a number beyond Long.MAX_VALUE
     * also throws NumberFormatException and so gives 0.
     */
    private long parseSize() {
        try {
            return Long.parseLong(gphotoSize.getValue());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parsed again on every call, so a result of 0 means either a real zero or a missing or
     * unreadable size.
     */
    @Override
    public long getSize() {
        return parseSize();
    }

    /**
     * Returns null when the entry has no content key, because Gson does not create the object in
     * that case.
     */
    public Content getContent() {
        return content;
    }
}
