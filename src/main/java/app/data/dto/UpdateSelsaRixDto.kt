/*
 * Names a primary note id and a list of secondary note ids under the JSON keys "primaryNoteId" and
 * "secondaryNoteIds". Unlike the other DTOs here, the no-arg constructor starts these fields as an
 * empty string and an empty list. The types stay nullable, so readers still need null checks.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

class UpdateSelsaRixDto {
    @SerializedName("primaryNoteId")
    val topNoteId: String? = ""

    @SerializedName("secondaryNoteIds")
    val otherNotesId: List<String>? = emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateSelsaRixDto) return false

        if (topNoteId != other.topNoteId) return false
        if (otherNotesId != other.otherNotesId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topNoteId?.hashCode() ?: 0
        result = 31 * result + (otherNotesId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpdateSelsaRixDto(topNoteId=$topNoteId, otherNotesId=$otherNotesId)"
    }
}
