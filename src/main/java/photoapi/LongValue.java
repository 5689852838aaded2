/*
 * Holds a $t number as a long that defaults to 0 when absent, and it has no getter.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LongValue {

    @Expose
    @SerializedName("$t")
    private long value;
}
