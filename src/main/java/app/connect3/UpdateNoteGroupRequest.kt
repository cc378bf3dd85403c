/*
 * Gson-mapped request body linking a noteId to a groupId; neither has a default, so both must be
 * passed.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

data class UpdateNoteGroupRequest(
    @SerializedName("groupId") val groupId: String?,
    @SerializedName("noteId") val noteId: String?
)
