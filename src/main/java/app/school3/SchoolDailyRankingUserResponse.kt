/*
 * Holds a list of SchoolUserRankingInfo entries and a cursorId, both null by default.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class SchoolDailyRankingUserResponse(
    @SerializedName("schoolUserRankingList")
    val schoolUserRankingList: List<SchoolUserRankingInfo>? = null,
    @SerializedName("cursorId") 
    val cursorId: String? = null
)
