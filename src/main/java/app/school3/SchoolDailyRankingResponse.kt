/*
 * Holds one page of SchoolRankInfo entries and a cursorId, both null when absent.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class SchoolDailyRankingResponse(
    @SerializedName("cursorId") 
    val cursorId: String? = null,
    
    @SerializedName("rankInfoList") 
    val rankInfoList: List<SchoolRankInfo>? = null
)
