package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Long wrapper for "$t"; 0 when the key is absent.
 */
public class LongValue {

    @a_2
    @c_2("$t")
    private long value;
}
