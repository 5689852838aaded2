package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Wraps a number sent under "$t"; when absent it stays 0.
 */
public class IntValue {

    @a_2
    @c_2("$t")
    private int value;

    public int getValue() {
        return value;
    }
}
