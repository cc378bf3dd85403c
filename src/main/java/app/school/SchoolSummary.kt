package app.school

import com.google.gson.annotations.SerializedName

/**
 * 学校数据汇总
 */
data class SchoolSummary(
    /** 总跑步距离 */
    @SerializedName("totalDistance")
    val totalDistance: Long = 0,

    /** 总跑步人数 */
    @SerializedName("totalUsers")
    val totalUsers: Int = 0,

    /** 总跑步次数 */
    @SerializedName("totalRuns")
    val totalRuns: Int = 0,

    @SerializedName("totalWays")
    val totalWays: Int = 0,

    /** 排名 */
    @SerializedName("rankings")
    val rankings: Int = 0,

    @SerializedName("totalCity")
    val totalCity: Int = 0
)
