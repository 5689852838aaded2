/*
 * Unwraps an object of the form {"$t": text}; getValue returns null when the $t key is absent.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StringValue {

    @Expose
    @SerializedName("$t")
    private String value;

    public String getValue() {
        return value;
    }
}
