/*
 * Holds a group id, a note id and a duplicate flag; both ids default to empty strings.
 */
package app.connect.listener

data class RefreshItemInfo(
    val groupId: String? = "",
    val noteId: String? = "",
    val isDupl: Boolean = false
)
