/*
 * Gson model of a school summary: school info, totals, weekly ranking, activity stage and title
 * badges.
 */
package app.school

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin gives the class a no-arg constructor, and Gson keeps
 * these defaults for fields missing from the JSON.
 */
data class SchoolSummaryResponse(
    // 学校信息
    @SerializedName("schoolInfo")
    val schoolInfo: SchoolInfo? = null,
    // 学校数据汇总
    @SerializedName("schoolSummary")
    val schoolSummary: SchoolSummary? = null,
    // 周排名
    @SerializedName("weekRankings")
    val weekRankings: Int = 0,
    // 排行变化趋势
    @SerializedName("weekRankingTrend")
    val weekRankingTrend: Int = 0,
    // 活动阶段，默认 -1
    @SerializedName("activityStage")
    val activityStage: Int? = -1,
    // 排行榜跳转地址
    @SerializedName("rankingRedirectUrl")
    val rankingRedirectUrl: String? = "",
    // 学校头衔列表
    @SerializedName("schoolTitleList")
    val schoolTitleList: List<SchoolTitleList>? = null
)
