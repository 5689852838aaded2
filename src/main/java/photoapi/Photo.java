package photoapi;

import java.util.ArrayList;
import java.util.List;

import x7.a_2;
import x7.c_2;

/**
 * One photo entry from the feed; list fields start empty.
 */
public class Photo extends BaseEntry {

    @a_2
    @c_2("category")
    private List<StringValue> category = new ArrayList<>();

    @a_2
    @c_2("id")
    private StringValue id;

    @a_2
    @c_2("gd$etag")
    private String gdEtag;

    @a_2
    @c_2("updated")
    private StringValue updated;

    @a_2
    @c_2("summary")
    private StringValue summary;

    @a_2
    @c_2("gphoto$timestamp")
    private StringValue gphotoTimestamp;

    @a_2
    @c_2("gphoto$width")
    private StringValue gphotoWidth;

    @a_2
    @c_2("gphoto$height")
    private StringValue gphotoHeight;

    @a_2
    @c_2("gphoto$commentingEnabled")
    private StringValue gphotoCommentingEnabled;

    @a_2
    @c_2("gphoto$commentCount")
    private IntValue gphotoCommentCount;

    @a_2
    @c_2("gphoto$streamId")
    private List<StringValue> gphotoStreamId = new ArrayList<>();

    @a_2
    @c_2("gphoto$imageVersion")
    private StringValue gphotoImageVersion;

    @a_2
    @c_2("gphoto$access")
    private StringValue gphotoAccess;

    @a_2
    @c_2("gphoto$albumid")
    private StringValue gphotoAlbumId;

    /**
     * Counts here use LongValue, while Album uses IntValue for the same keys.
     */
    @a_2
    @c_2("gphoto$numphotosremaining")
    private LongValue gphotoNumPhotosRemaining;

    @a_2
    @c_2("app$edited")
    private StringValue appEdited;

    @a_2
    @c_2("georss$where")
    private GeoRss georssWhere;

    @a_2
    @c_2("gphoto$checksum")
    private StringValue gphotoChecksum;

    @a_2
    @c_2("gphoto$license")
    private License gphotoLicense;

    @a_2
    @c_2("exif$tags")
    private ExifTags exifTags;

    @a_2
    @c_2("gphoto$numphotos")
    private LongValue gphotoNumPhotos;

    @a_2
    @c_2("gphoto$size")
    private StringValue gphotoSize;

    @a_2
    @c_2("published")
    private StringValue published;

    @a_2
    @c_2("content")
    private Content content;

    @a_2
    @c_2("gphoto$shapes")
    private Shapes gphotoShapes;

    @a_2
    @c_2("link")
    private List<StringValue> link = new ArrayList<>();

    /**
     * Missing gphoto$size or a non-numeric value falls back to 0.
     */
    private long parseSize() {
        try {
            return Long.parseLong(gphotoSize.getValue());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Size comes from gphoto$size, for example "5120" gives 5120, absent gives 0.
     */
    @Override
    public long getSize() {
        return parseSize();
    }

    public Content getContent() {
        return content;
    }
}
