package app.school

import com.google.gson.annotations.SerializedName

// 抽奖配额信息
data class LotteryQuota(
    @SerializedName("totalLotteryCount")
    val totalLotteryCount: Int = 0,
    @SerializedName("lotteryCountList")
    val lotteryCountList: List<Any>? = null
)
