package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Shapes element mapped only as its faces string.
 */
public class Shapes {

    @a_2
    @c_2("faces")
    private String faces;
}
