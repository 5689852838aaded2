/*
 * Maps the feed object of an album listing response, which holds namespace declarations, paging
 * counters, quota figures and the list of Album entries. Gson fills every @Expose field, but only
 * the entries can be reached through a getter; no method in this class reads the other fields.
 */
package photoapi;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlbumFeed {

    /**
     * Each xmlns key holds a plain string, not a $t-wrapped object.
     */
    @Expose
    @SerializedName("xmlns")
    private String xmlns;

    @Expose
    @SerializedName("xmlns$openSearch")
    private String openSearch;

    @Expose
    @SerializedName("xmlns$gd")
    private String gd;

    /**
     * Typed as List<Object>, as are link and author, so Gson fills these with generic maps and
     * lists instead of typed objects.
     */
    @Expose
    @SerializedName("category")
    private List<Object> category = new ArrayList<>();

    @Expose
    @SerializedName("openSearch$totalResults")
    private IntValue openSearchTotalResults;

    @Expose
    @SerializedName("openSearch$startIndex")
    private IntValue openSearchStartIndex;

    /**
     * The quota values stay as strings, and nothing here converts them.
     */
    @Expose
    @SerializedName("gphoto$quotacurrent")
    private StringValue gphotoQuotaCurrent;

    @Expose
    @SerializedName("gphoto$quotalimit")
    private StringValue gphotoQuotaLimit;

    @Expose
    @SerializedName("gphoto$maxPhotosPerAlbum")
    private IntValue gphotoMaxPhotosPerAlbum;

    /**
     * Unlike the other openSearch counters, this one is mapped as a StringValue, so its $t stays
     * text.
     */
    @Expose
    @SerializedName("openSearch$itemsPerPage")
    private StringValue openSearchItemsPerPage;

    @Expose
    @SerializedName("title")
    private StringValue title;

    @Expose
    @SerializedName("icon")
    private StringValue icon;

    @Expose
    @SerializedName("xmlns$app")
    private String app;

    @Expose
    @SerializedName("gd$etag")
    private String gdEtag;

    @Expose
    @SerializedName("updated")
    private StringValue updated;

    @Expose
    @SerializedName("subtitle")
    private StringValue subtitle;

    @Expose
    @SerializedName("link")
    private List<Object> link = new ArrayList<>();

    @Expose
    @SerializedName("xmlns$media")
    private String media;

    @Expose
    @SerializedName("gphoto$thumbnail")
    private StringValue gphotoThumbnail;

    @Expose
    @SerializedName("id")
    private StringValue id;

    @Expose
    @SerializedName("xmlns$gphoto")
    private String gphoto;

    @Expose
    @SerializedName("gphoto$user")
    private StringValue gphotoUser;

    @Expose
    @SerializedName("gphoto$nickname")
    private StringValue gphotoNickname;

    @Expose
    @SerializedName("author")
    private List<Object> author = new ArrayList<>();

    @Expose
    @SerializedName("generator")
    private Generator generator;

    /**
     * Starts empty, so getEntries returns an empty list rather than null when the entry key is
     * absent.
     */
    @Expose
    @SerializedName("entry")
    private List<Album> entries = new ArrayList<>();

    /**
     * Returns the live list, so any change a caller makes to it also alters this feed.
     */
    public List<Album> getEntries() {
        return entries;
    }
}
