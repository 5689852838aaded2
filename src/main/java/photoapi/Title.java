package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Title element; "$t" carries the text content.
 */
public class Title {

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("$t")
    private String value;
}
