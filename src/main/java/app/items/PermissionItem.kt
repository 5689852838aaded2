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
     * Selection state is mutable, lives outside the constructor, and always starts false.
     */
    var selected = false
}
