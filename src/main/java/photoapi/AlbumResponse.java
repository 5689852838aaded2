package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Top-level wrapper; the album feed sits under "feed".
 */
public class AlbumResponse {

    @a_2
    @c_2("version")
    private String version;

    @a_2
    @c_2("encoding")
    private String encoding;

    @a_2
    @c_2("feed")
    private AlbumFeed feed;

    public AlbumFeed getFeed() {
        return feed;
    }
}
