/*
 * Holds one permission row's text and flags, where only selected can change after construction,
 * and the functions at the end expose the constructor fields under other names.
 */
package app.items

class PermissionItem(
    val name: String,
    val title: String,
    val description: String,
    val enabled: Boolean = true,
    val hint: String? = null,
    val note: String? = null,
    val suffix: String? = null,
    val dependencies: List<String> = emptyList()
) {
    /**
     * Starts false; setGranted writes it, and isGranted and the adapter's icons read it.
     */
    var selected = false

    // The names the permission setup dialog reads these fields by.
    fun permission() = name
    fun message() = description
    fun isManualOnly() = enabled
    fun intentAction() = hint
    fun fallbackIntentAction() = note
    fun packageName() = suffix
    fun isGranted() = selected
    fun setGranted(granted: Boolean) { selected = granted }
}
