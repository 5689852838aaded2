/*
 * Unwraps an object of the form {"$t": n} into an int; when $t is absent, the value stays 0.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IntValue {

    @Expose
    @SerializedName("$t")
    private int value;

    public int getValue() {
        return value;
    }
}
