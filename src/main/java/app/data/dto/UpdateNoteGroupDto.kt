/*
 * Pairs a group id with one nested note read from the JSON key "sportNoteGroup"; equals and
 * hashCode combine both fields, and a null field adds 0 to the hash.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

class UpdateNoteGroupDto {
    @SerializedName("groupId")
    val groupId: String? = null

    /**
     * Read from the JSON key "sportNoteGroup". Equality compares this nested note field by field
     * through SelsaRix.equals.
     */
    @SerializedName("sportNoteGroup")
    val updateNote: SelsaRix? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateNoteGroupDto) return false

        if (groupId != other.groupId) return false
        if (updateNote != other.updateNote) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, with only groupId set and its hash g, the result is 31·g.
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (updateNote?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpdateNoteGroupDto(groupId=$groupId, updateNote=$updateNote)"
    }
}
