package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * pos holds the coordinates as one text value.
 */
public class Point {

    @a_2
    @c_2("gml$pos")
    private StringValue pos;
}
