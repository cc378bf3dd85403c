/*
 * Asks for the ranking of one date. The cursor and schoolId are null when omitted.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class SchoolDailyRankingRequest(
    @SerializedName("date") val date: String,
    @SerializedName("cursor") val cursor: CursorPageRequest? = null,
    @SerializedName("schoolId") val schoolId: String? = null
)
