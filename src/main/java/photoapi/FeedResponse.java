package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Top-level wrapper; the photo feed sits under the "feed" key.
 */
public class FeedResponse {

    @a_2
    @c_2("version")
    private String version;

    @a_2
    @c_2("encoding")
    private String encoding;

    @a_2
    @c_2("feed")
    private PhotoFeed feed;

    public PhotoFeed getFeed() {
        return feed;
    }
}
