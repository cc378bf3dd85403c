package app.school

import com.google.gson.annotations.SerializedName

// 用户奖励记录项
data class UserAwardItem(
    @SerializedName("awardId")
    val awardId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("imgUrl")
    val imgUrl: String = "",
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("lotteryTime")
    val lotteryTime: Long = 0
)
