package net.garnovan.android.photoexifeditor.ui.copyexif

import json.JsonName

/**
 * id is matched against a tag's group id; flag holds bit flags and writable is 1 when writable.
 */
data class TagFlag(
    @JsonName("i")
    var id: Int,
    @JsonName("f")
    var flag: Int,
    @JsonName("w")
    var writable: Int
)
