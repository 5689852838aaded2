package photoapi;

import java.util.ArrayList;
import java.util.List;

import x7.a_2;
import x7.c_2;

/**
 * Media group of a photo. Lists start empty, so missing keys never give null.
 */
public class MediaGroup {

    @a_2
    @c_2("media$title")
    private Title title;

    @a_2
    @c_2("media$description")
    private Description description;

    @a_2
    @c_2("media$keywords")
    private Keywords keywords;

    @a_2
    @c_2("media$thumbnail")
    private List<Thumbnail> thumbnail = new ArrayList<>();

    @a_2
    @c_2("media$content")
    private List<Object> content = new ArrayList<>();

    @a_2
    @c_2("media$credit")
    private List<StringValue> media$credit = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public List getThumbnails() {
        return thumbnail;
    }
}
