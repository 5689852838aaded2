/*
 * Maps the content object of a photo entry, which is a type string plus the src value that getSrc
 * exposes.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("src")
    private String src;

    public String getSrc() {
        return src;
    }
}
