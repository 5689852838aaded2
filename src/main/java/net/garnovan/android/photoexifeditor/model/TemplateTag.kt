/*
 * Gson-mapped tag entry of a template; copy duplicates the four constructor fields, while checked
 * starts as true again.
 */
package net.garnovan.android.photoexifeditor.model

import com.google.gson.annotations.SerializedName as JsonName

class TemplateTag(
    @JsonName("group_name")
    var groupName: String,
    @JsonName("tagName")
    var tagName: String,
    @JsonName("tagTitle")
    var tagTitle: String,
    @JsonName("value")
    var value: String = ""
) {
    var checked = true

    fun copy(): TemplateTag {
        return TemplateTag(groupName, tagName, tagTitle, value)
    }
}
