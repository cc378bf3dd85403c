package app.school

import com.google.gson.annotations.SerializedName

/**
 *  抽奖状态气泡数据。
 *
 *  字段:
 *  - title: 气泡标题
 *  - isLuckySchool: 是否为幸运学校
 *  - totalDistance: 累计距离
 *  - schoolTotalDistance: 学校累计距离
 *  - raffleRemind: 抽奖提醒
 *  - raffleLinkUrl: 抽奖链接地址
 *
 * 所有字段均可能为空 (nullable)。
 */
data class AwardBubble(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("isLuckySchool")
    val isLuckySchool: Boolean? = null,
    @SerializedName("totalDistance")
    val totalDistance: Long? = null,
    @SerializedName("schoolTotalDistance")
    val schoolTotalDistance: Long? = null,
    @SerializedName("raffleRemind")
    val raffleRemind: String? = null,
    @SerializedName("raffleLinkUrl")
    val raffleLinkUrl: String? = null,
)
