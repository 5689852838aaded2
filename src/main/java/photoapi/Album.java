package photoapi;

import java.util.ArrayList;
import java.util.List;

import x7.a_2;
import x7.c_2;

/**
 * One album entry from the feed. List fields start empty so a missing key leaves an empty list,
 * not null.
 */
public class Album extends BaseEntry {

    @a_2
    @c_2("category")
    private List<StringValue> categories = new ArrayList<>();

    @a_2
    @c_2("author")
    private List<StringValue> authors = new ArrayList<>();

    @a_2
    @c_2("gphoto$name")
    private StringValue name;

    @a_2
    @c_2("id")
    private StringValue id;

    @a_2
    @c_2("gd$etag")
    private String etag;

    @a_2
    @c_2("gphoto$nickname")
    private StringValue nickname;

    @a_2
    @c_2("gphoto$timestamp")
    private StringValue timestamp;

    @a_2
    @c_2("gphoto$user")
    private StringValue user;

    @a_2
    @c_2("gphoto$numphotos")
    private IntValue numPhotos;

    @a_2
    @c_2("summary")
    private StringValue summary;

    @a_2
    @c_2("updated")
    private StringValue updated;

    @a_2
    @c_2("gphoto$bytesUsed")
    private StringValue bytesUsed;

    @a_2
    @c_2("gphoto$numphotosremaining")
    private IntValue numPhotosRemaining;

    @a_2
    @c_2("gphoto$albumType")
    private StringValue albumType;

    @a_2
    @c_2("published")
    private StringValue published;

    @a_2
    @c_2("link")
    private List<StringValue> links = new ArrayList<>();

    @a_2
    @c_2("gphoto$location")
    private StringValue location;

    @a_2
    @c_2("rights")
    private StringValue rights;

    @a_2
    @c_2("gphoto$access")
    private StringValue access;

    @a_2
    @c_2("app$edited")
    private StringValue edited;

    private List extraItems = new ArrayList<>();

    /**
     * Any failure, including a missing bytesUsed field or a non-numeric value, yields 0 instead of
     * throwing.
     */
    private long parseBytesUsed() {
        try {
            return Long.parseLong(bytesUsed.getValue());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Size of an album is the bytes it uses, for example "2048" gives 2048, absent gives 0.
     */
    @Override
    public long getSize() {
        return parseBytesUsed();
    }

    /**
     * May be null when the feed omits the photo count.
     */
    public IntValue getNumPhotos() {
        return numPhotos;
    }
}
