package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Description; "$t" holds the text, type its format.
 */
public class Description {

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("$t")
    private String value;
}
