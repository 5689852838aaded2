/*
 * Maps a media description, made of a type string and its text under the $t key, with no getters.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Description {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("$t")
    private String value;
}
