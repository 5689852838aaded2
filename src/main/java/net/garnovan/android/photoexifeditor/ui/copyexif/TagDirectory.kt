/*
 * Gson-mapped directory name with its per-tag flag entries, under short JSON keys.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import com.google.gson.annotations.SerializedName

class TagDirectory(
    @SerializedName("n")
    var name: String,
    @SerializedName("v")
    var tagFlags: List<TagFlag>
)
