package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Generator element; the "$t" key holds its text content.
 */
public class Generator {

    @a_2
    @c_2("version")
    private String version;

    @a_2
    @c_2("uri")
    private String uri;

    @a_2
    @c_2("$t")
    private String value;
}
