/*
 * Gson model of a school ranking detail reply, with top-three ranks, stats and a config link.
 */
package app.school3

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null.
 */
data class SchoolRankingDetailResponse(
    @SerializedName("top3RankingList") val top3RankingList: List<SchoolRankInfo>? = null,
    @SerializedName("statInfo") val statInfo: SchoolMatchDetailInfo? = null,
    @SerializedName("drawStatus") val drawStatus: Int? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("configLink") val configLink: ConfigLink? = null
)
