/*
 * Maps the gphoto$shapes object, keeping its faces attribute as a raw string.
 */
package photoapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shapes {

    @Expose
    @SerializedName("faces")
    private String faces;
}
