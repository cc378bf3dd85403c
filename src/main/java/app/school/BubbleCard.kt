package app.school

import com.google.gson.annotations.SerializedName

/**
 *  气泡卡片的数据类。
 *
 *  包含气泡卡片的类型、抽奖状态、距离信息以及不同类型的气泡内容。
 *
 *  字段:
 *  - reachStandardBubble: 达标气泡
 *  - awardBubble: 抽奖状态气泡
 *  - type: 气泡卡片类型
 *  - drawStatus: 抽奖状态
 *  - bubbleType: 当前气泡类型
 *  - lotteryQuota: 抽奖配额
 *  - distance: 距离信息
 *
 * 所有字段均可能为空 (nullable)。
 */
data class BubbleCard(
    @SerializedName("reachStandardBubble")
    val reachStandardBubble: String? = null,
    @SerializedName("awardBubble")
    val awardBubble: AwardBubble? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("drawStatus")
    val drawStatus: Int? = null,
    @SerializedName("bubbleType")
    val bubbleType: Int? = null,
    @SerializedName("lotteryQuota")
    val lotteryQuota: Int? = null,
    @SerializedName("distance")
    val distance: Int? = null,
)
