package net.garnovan.android.photoexifeditor.ui.copyexif

import json.JsonName

/**
 * Flag table for one directory, matched to a directory by name in CopyExifManager.
 */
class TagDirectory(
    @JsonName("n")
    var name: String,
    @JsonName("v")
    var tagFlags: List<TagFlag>
)
