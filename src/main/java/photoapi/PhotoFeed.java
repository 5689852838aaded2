/*
 * Maps the feed object of a photo listing, which holds namespace declarations, album-level
 * attributes such as name, access, bytes used and photo counts, paging counters, and the list of
 * Photo entries. The album attributes mirror those of Album but sit on the feed itself, and only
 * the entries have a getter. Gson fills each @Expose field, leaving absent objects null and absent
 * list fields empty.
 */
package photoapi;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoFeed {

    /**
     * Each xmlns key holds a bare string, not a $t-wrapped object.
     */
    @Expose
    @SerializedName("xmlns")
    private String xmlns;

    @Expose
    @SerializedName("xmlns$exif")
    private String exif;

    @Expose
    @SerializedName("xmlns$georss")
    private String georss;

    @Expose
    @SerializedName("xmlns$gml")
    private String gml;

    @Expose
    @SerializedName("xmlns$gphoto")
    private String gphoto;

    @Expose
    @SerializedName("xmlns$media")
    private String media;

    @Expose
    @SerializedName("xmlns$openSearch")
    private String openSearch;

    @Expose
    @SerializedName("xmlns$gd")
    private String gd;

    @Expose
    @SerializedName("xmlns$app")
    private String app;

    /**
     * Untyped, like author and link, so Gson decodes these into generic maps and lists.
     */
    @Expose
    @SerializedName("category")
    private List<Object> category = new ArrayList<>();

    /**
     * Total results, start index and items per page are all IntValue wrappers here, so reading any
     * of them needs a null check on the wrapper first.
     */
    @Expose
    @SerializedName("openSearch$totalResults")
    private IntValue openSearchTotalResults;

    @Expose
    @SerializedName("gphoto$numphotos")
    private IntValue gphotoNumPhotos;

    @Expose
    @SerializedName("gphoto$access")
    private StringValue gphotoAccess;

    @Expose
    @SerializedName("title")
    private StringValue title;

    @Expose
    @SerializedName("gphoto$id")
    private StringValue gphotoId;

    @Expose
    @SerializedName("gphoto$albumType")
    private StringValue gphotoAlbumType;

    @Expose
    @SerializedName("gphoto$timestamp")
    private StringValue gphotoTimestamp;

    /**
     * The print and download flags arrive as text rather than booleans, and nothing here
     * interprets them.
     */
    @Expose
    @SerializedName("gphoto$allowPrints")
    private StringValue allowPrints;

    @Expose
    @SerializedName("gphoto$allowDownloads")
    private StringValue allowDownloads;

    /**
     * Bytes used stays a string here, because unlike Album this class has no method that parses
     * it.
     */
    @Expose
    @SerializedName("gphoto$bytesUsed")
    private StringValue gphotoBytesUsed;

    @Expose
    @SerializedName("subtitle")
    private StringValue subtitle;

    @Expose
    @SerializedName("gphoto$location")
    private StringValue gphotoLocation;

    @Expose
    @SerializedName("openSearch$itemsPerPage")
    private IntValue openSearchItemsPerPage;

    @Expose
    @SerializedName("gphoto$name")
    private StringValue gphotoName;

    @Expose
    @SerializedName("id")
    private StringValue id;

    @Expose
    @SerializedName("rights")
    private StringValue rights;

    @Expose
    @SerializedName("generator")
    private Generator generator;

    @Expose
    @SerializedName("gphoto$thumbnail")
    private StringValue gphotoThumbnail;

    @Expose
    @SerializedName("openSearch$startIndex")
    private IntValue openSearchStartIndex;

    @Expose
    @SerializedName("gd$etag")
    private String gdEtag;

    @Expose
    @SerializedName("updated")
    private StringValue updated;

    @Expose
    @SerializedName("gphoto$user")
    private StringValue gphotoUser;

    @Expose
    @SerializedName("author")
    private List<Object> author = new ArrayList<>();

    @Expose
    @SerializedName("gphoto$numphotosremaining")
    private IntValue gphotoNumPhotosRemaining;

    @Expose
    @SerializedName("icon")
    private StringValue icon;

    @Expose
    @SerializedName("gphoto$nickname")
    private StringValue gphotoNickname;

    @Expose
    @SerializedName("link")
    private List<Object> link = new ArrayList<>();

    /**
     * Initialized empty, so an absent entry key still yields an empty list.
     */
    @Expose
    @SerializedName("entry")
    private List<Photo> entries = new ArrayList<>();

    /**
     * Returns the live list, so callers that modify it also change this feed.
     */
    public List<Photo> getEntries() {
        return entries;
    }
}
