/*
 * Maps the generator object of a feed: its version and uri attributes, and its text under $t.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Generator {

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("uri")
    private String uri;

    @Expose
    @SerializedName("$t")
    private String value;
}
