package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * One thumbnail; width and height are boxed and stay null if absent.
 */
public class Thumbnail {

    @a_2
    @c_2("url")
    private String url;

    @a_2
    @c_2("width")
    private Integer width;

    @a_2
    @c_2("height")
    private Integer height;

    public String getUrl() {
        return url;
    }
}
