/*
 * Gson-mapped flag entry per tag id: a flag bit mask and a writable marker, where 1 means
 * writable.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import com.google.gson.annotations.SerializedName

data class TagFlag(
    @SerializedName("i")
    var id: Int,
    @SerializedName("f")
    var flag: Int,
    @SerializedName("w")
    var writable: Int
)
