/*
 * Gson-mapped template with a name, description and tag list; copy deep-copies the tags but keeps
 * prefName, and the companion holds a shared key set and template list.
 */
package net.garnovan.android.photoexifeditor.model

import com.google.gson.annotations.SerializedName as JsonName

class Template(@JsonName("name") var name: String,
               @JsonName("desc") var desc: String,
               @JsonName("tags") var tags: ArrayList<TemplateTag> = ArrayList()
) {
    @JsonName("pref_name")
    var prefName = "$PREFIX${System.currentTimeMillis()}"

    fun copy(): Template {
        val template = Template(
            name = name,
            desc = desc,
            tags = tags.map { it.copy() }.run {
                ArrayList(this)
            }
        ).apply {
            prefName = this@Template.prefName
        }
        return template
    }

    companion object {
        const val PREFIX = "Template_"
        val keys: MutableSet<String> = HashSet()
        val templates = arrayListOf<Template>()
    }
}
