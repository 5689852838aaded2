/*
 * Gson maps the single field value to the JSON member "$t" of this object.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Comma separated keywords under "$t"; null when absent.
 */
public class Keywords {

    @Expose
    @SerializedName("$t")
    private String value;
}
