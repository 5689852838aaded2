package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Content element whose src holds the media address.
 */
public class Content {

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("src")
    private String src;

    public String getSrc() {
        return src;
    }
}
