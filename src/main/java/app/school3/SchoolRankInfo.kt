/*
 * One school's row in a ranking, parsed by Gson, where every numeric field defaults to 0 rather
 * than null.
 */
package app.school3

import app.school.SchoolInfo
import com.google.gson.annotations.SerializedName

/**
 * schoolDynamicInfoList and isMineSchool carry no SerializedName, so Gson matches them by their
 * property names; isMineSchool is false unless set.
 */
data class SchoolRankInfo(
    @SerializedName("schoolInfo")
    val schoolInfo: SchoolInfo? = null,//学校信息
    @SerializedName("ranking")
    val ranking: Int? = 0,//排名
    @SerializedName("rankingTrend")
    val rankingTrend: Int? = 0,//排名变化趋势
    @SerializedName("totalDistance")
    val totalDistance: Long? = 0,//总的跑步距离
    @SerializedName("totalRunUsers")
    val totalRunUsers: Long? = 0,//参与跑步用户数
    @SerializedName("totalGifts")
    val totalGifts: Long? = 0,//获得礼物总数
    @SerializedName("totalWinUsers")
    val totalWinUsers: Long? = 0,//获得奖励的用户数
    val schoolDynamicInfoList: List<SchoolUserDynamicInfo>? = null,//动态
    val isMineSchool: Boolean = false,//是否自己的学校
)
