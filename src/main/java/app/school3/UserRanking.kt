/*
 * One user's ranking row: the user, total distance, rank and source from JSON, plus an isMe flag
 * that defaults to false.
 */
package app.school3

import app.school.SchoolUser
import com.google.gson.annotations.SerializedName

data class UserRanking(
    @SerializedName("schoolUser") val schoolUser: SchoolUser? = null,
    @SerializedName("totalDistance") val totalDistance: Long? = 0L,
    @SerializedName("rankings") val rankings: Int? = 0,
    @SerializedName("source") val source: Int? = 0,
    val isMe: Boolean = false
) {
    companion object {
        /**
         * Returns a copy with isMe set to true and every other field unchanged. The given instance
         * is not changed.
         */
        fun copyAsMe(self: UserRanking): UserRanking = self.copy(isMe = true)
    }
}
