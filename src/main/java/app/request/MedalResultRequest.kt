/*
 * Has the same three fields and hand-written equals, hashCode and toString as the discard request,
 * but equals rejects anything that is not a MedalResultRequest, so the two types never compare
 * equal.
 */
package app.request

import com.google.gson.annotations.SerializedName

class MedalResultRequest internal constructor(
    userMarathonSportRecordId: Long,
    userMarathonMedalUploadRecordId: String,
    noteId: String?,
) {
    @SerializedName("userMarathonMedalUploadRecordId")
    private val userMarathonMedalUploadRecordId: String = userMarathonMedalUploadRecordId

    @SerializedName("userMarathonSportRecordId")
    private val userMarathonSportRecordId: Long = userMarathonSportRecordId

    @SerializedName("noteId")
    private val noteId: String? = noteId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MedalResultRequest) return false
        return userMarathonMedalUploadRecordId == other.userMarathonMedalUploadRecordId &&
            userMarathonSportRecordId == other.userMarathonSportRecordId &&
            noteId == other.noteId
    }

    /**
     * Example: upload record "b" (hash 98), sport record 1 and noteId "c" (hash 99) give (98 × 31
     * + 1) × 31 + 99 = 94308.
     */
    override fun hashCode(): Int {
        var result = userMarathonMedalUploadRecordId.hashCode()
        result = result * 31 + userMarathonSportRecordId.hashCode()
        return result * 31 + (noteId?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "MedalResultRequest(userMarathonMedalUploadRecordId=$userMarathonMedalUploadRecordId, " +
            "userMarathonSportRecordId=$userMarathonSportRecordId, noteId=$noteId)"
}
