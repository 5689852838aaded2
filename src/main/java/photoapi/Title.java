/*
 * Maps a media title, made of a type string and its text under $t, with no getters.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Title {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("$t")
    private String value;
}
