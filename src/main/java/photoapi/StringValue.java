package photoapi;

import x7.a_2;
import x7.c_2;

/**
 * Text wrapper for "$t"; the value is null when absent.
 */
public class StringValue {

    @a_2
    @c_2("$t")
    private String value;

    public String getValue() {
        return value;
    }
}
