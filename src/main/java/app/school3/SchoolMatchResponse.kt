package app.school3

import com.google.gson.annotations.SerializedName

/**
 * 获取指定日期学校队伍信息（历史对战信息)
 */
data class SchoolMatchResponse(
    @SerializedName("schoolMatchInfo")
    val schoolMatchInfo: SchoolMatchInfo? = null,
    @SerializedName("userSchoolId")
    val userSchoolId: String? = null,
    @SerializedName("rankingRedirectUrl")
    val rankingRedirectUrl: String? = null,
    @SerializedName("matchResPageUrl")
    val matchResPageUrl: String? = null,

    )
