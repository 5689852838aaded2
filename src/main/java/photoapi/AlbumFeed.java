package photoapi;

import java.util.ArrayList;
import java.util.List;

import x7.a_2;
import x7.c_2;

/**
 * Album list feed. Quota values are kept as strings, and itemsPerPage is a string here although
 * PhotoFeed reads it as a number.
 */
public class AlbumFeed {

    @a_2
    @c_2("xmlns")
    private String xmlns;

    @a_2
    @c_2("xmlns$openSearch")
    private String openSearch;

    @a_2
    @c_2("xmlns$gd")
    private String gd;

    @a_2
    @c_2("category")
    private List<Object> category = new ArrayList<>();

    @a_2
    @c_2("openSearch$totalResults")
    private IntValue openSearchTotalResults;

    @a_2
    @c_2("openSearch$startIndex")
    private IntValue openSearchStartIndex;

    @a_2
    @c_2("gphoto$quotacurrent")
    private StringValue gphotoQuotaCurrent;

    @a_2
    @c_2("gphoto$quotalimit")
    private StringValue gphotoQuotaLimit;

    @a_2
    @c_2("gphoto$maxPhotosPerAlbum")
    private IntValue gphotoMaxPhotosPerAlbum;

    @a_2
    @c_2("openSearch$itemsPerPage")
    private StringValue openSearchItemsPerPage;

    @a_2
    @c_2("title")
    private StringValue title;

    @a_2
    @c_2("icon")
    private StringValue icon;

    @a_2
    @c_2("xmlns$app")
    private String app;

    @a_2
    @c_2("gd$etag")
    private String gdEtag;

    @a_2
    @c_2("updated")
    private StringValue updated;

    @a_2
    @c_2("subtitle")
    private StringValue subtitle;

    @a_2
    @c_2("link")
    private List<Object> link = new ArrayList<>();

    @a_2
    @c_2("xmlns$media")
    private String media;

    @a_2
    @c_2("gphoto$thumbnail")
    private StringValue gphotoThumbnail;

    @a_2
    @c_2("id")
    private StringValue id;

    @a_2
    @c_2("xmlns$gphoto")
    private String gphoto;

    @a_2
    @c_2("gphoto$user")
    private StringValue gphotoUser;

    @a_2
    @c_2("gphoto$nickname")
    private StringValue gphotoNickname;

    @a_2
    @c_2("author")
    private List<Object> author = new ArrayList<>();

    @a_2
    @c_2("generator")
    private Generator generator;

    /**
     * Album entries; an empty list when the response has no "entry" key.
     */
    @a_2
    @c_2("entry")
    private List<Album> entries = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public List getEntries() {
        return entries;
    }
}
