package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Location element that wraps a GML point.
 */
public class GeoRss {

    @a_2
    @c_2("gml$Point")
    private Point point;
}
