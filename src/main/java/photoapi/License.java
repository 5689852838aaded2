package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * License element; "$t" carries the text content.
 */
public class License {

    @a_2
    @c_2("id")
    private Integer id;

    @a_2
    @c_2("url")
    private String url;

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("$t")
    private String value;
}
