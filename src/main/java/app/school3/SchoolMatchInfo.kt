/*
 * Pairs the current and opponent SchoolTeamInfo for one matchDate, with winnerSchoolId as a school
 * id string; all fields are nullable.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class SchoolMatchInfo(
    @SerializedName("matchDate")
    val matchDate: Long? = 0,
    @SerializedName("currentSchoolInfo")
    val currentSchoolInfo: SchoolTeamInfo? = null,
    @SerializedName("opponentSchoolInfo")
    val opponentSchoolInfo: SchoolTeamInfo? = null,
    @SerializedName("winnerSchoolId")
    val winnerSchoolId: String? = null,
)
