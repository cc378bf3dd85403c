package app.school

import com.google.gson.annotations.SerializedName

// 抽奖配额数据数据类
data class LotteryQuotaData(
    @SerializedName("quota")
    val quota: LotteryQuota? = null,
    @SerializedName("awardList")
    val awardList: List<Any>? = null
)
