/*
 * Maps a photo license, made of its id, url and name attributes plus its text under $t. Because id
 * is an Integer, an absent id stays null.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class License {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("$t")
    private String value;
}
