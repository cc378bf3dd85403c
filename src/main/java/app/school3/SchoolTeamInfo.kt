/*
 * Gson model linking a school to its team distance, wins, rank and rank trend.
 */
package app.school3

import app.school.SchoolInfo
import com.google.gson.annotations.SerializedName

/**
 * The numbers default to 0 but stay nullable, because an explicit JSON null replaces the default.
 */
data class SchoolTeamInfo(
    @SerializedName("schoolInfo") val schoolInfo: SchoolInfo? = null,
    @SerializedName("totalDistance") val totalDistance: Long? = 0,
    @SerializedName("totalWins") val totalWins: Int? = 0,
    @SerializedName("rankings") val rankings: Int? = 0,
    @SerializedName("rankingTrend") val rankingTrend: Int? = 0
)
