package photoapi;

import java.util.ArrayList;
import java.util.List;

import x7.a_2;
import x7.c_2;

/**
 * Photo feed mapped from JSON. Keys use '$' where the source XML used a namespace prefix, so
 * "gphoto$id" is gphoto:id.
 */
public class PhotoFeed {

    @a_2
    @c_2("xmlns")
    private String xmlns;

    @a_2
    @c_2("xmlns$exif")
    private String exif;

    @a_2
    @c_2("xmlns$georss")
    private String georss;

    @a_2
    @c_2("xmlns$gml")
    private String gml;

    @a_2
    @c_2("xmlns$gphoto")
    private String gphoto;

    @a_2
    @c_2("xmlns$media")
    private String media;

    @a_2
    @c_2("xmlns$openSearch")
    private String openSearch;

    @a_2
    @c_2("xmlns$gd")
    private String gd;

    @a_2
    @c_2("xmlns$app")
    private String app;

    @a_2
    @c_2("category")
    private List<Object> category = new ArrayList<>();

    /**
     * Paging counts from the openSearch namespace; the next page starts at startIndex plus
     * itemsPerPage.
     */
    @a_2
    @c_2("openSearch$totalResults")
    private IntValue openSearchTotalResults;

    @a_2
    @c_2("gphoto$numphotos")
    private IntValue gphotoNumPhotos;

    @a_2
    @c_2("gphoto$access")
    private StringValue gphotoAccess;

    @a_2
    @c_2("title")
    private StringValue title;

    @a_2
    @c_2("gphoto$id")
    private StringValue gphotoId;

    @a_2
    @c_2("gphoto$albumType")
    private StringValue gphotoAlbumType;

    @a_2
    @c_2("gphoto$timestamp")
    private StringValue gphotoTimestamp;

    @a_2
    @c_2("gphoto$allowPrints")
    private StringValue allowPrints;

    @a_2
    @c_2("gphoto$allowDownloads")
    private StringValue allowDownloads;

    @a_2
    @c_2("gphoto$bytesUsed")
    private StringValue gphotoBytesUsed;

    @a_2
    @c_2("subtitle")
    private StringValue subtitle;

    @a_2
    @c_2("gphoto$location")
    private StringValue gphotoLocation;

    @a_2
    @c_2("openSearch$itemsPerPage")
    private IntValue openSearchItemsPerPage;

    @a_2
    @c_2("gphoto$name")
    private StringValue gphotoName;

    @a_2
    @c_2("id")
    private StringValue id;

    @a_2
    @c_2("rights")
    private StringValue rights;

    @a_2
    @c_2("generator")
    private Generator generator;

    @a_2
    @c_2("gphoto$thumbnail")
    private StringValue gphotoThumbnail;

    @a_2
    @c_2("openSearch$startIndex")
    private IntValue openSearchStartIndex;

    @a_2
    @c_2("gd$etag")
    private String gdEtag;

    @a_2
    @c_2("updated")
    private StringValue updated;

    @a_2
    @c_2("gphoto$user")
    private StringValue gphotoUser;

    @a_2
    @c_2("author")
    private List<Object> author = new ArrayList<>();

    @a_2
    @c_2("gphoto$numphotosremaining")
    private IntValue gphotoNumPhotosRemaining;

    @a_2
    @c_2("icon")
    private StringValue icon;

    @a_2
    @c_2("gphoto$nickname")
    private StringValue gphotoNickname;

    @a_2
    @c_2("link")
    private List<Object> link = new ArrayList<>();

    /**
     * Photo entries of the feed; stays an empty list when the response has no "entry" key.
     */
    @a_2
    @c_2("entry")
    private List<Photo> entries = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made by callers show up in this feed.
     */
    public List getEntries() {
        return entries;
    }
}
