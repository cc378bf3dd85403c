/*
 * Holds one school's ranking entry: the school, its rank, total distance, number of runners, date,
 * id and type, each read from its annotated JSON key.
 */
package app.school3

import app.school.SchoolInfo
import com.google.gson.annotations.SerializedName

internal data class RnBridgeSchoolRankInfo(
    @SerializedName("schoolInfo") internal val schoolInfo: SchoolInfo? = null,
    @SerializedName("ranking") internal val ranking: Int? = 0,
    @SerializedName("totalDistance") internal val totalDistance: Long? = 0L,
    @SerializedName("totalRunUsers") internal val totalRunUsers: Int? = null,
    @SerializedName("date") internal val date: String? = null,
    @SerializedName("schoolId") internal val schoolId: String? = null,
    @SerializedName("type") internal val type: Int? = null
)
