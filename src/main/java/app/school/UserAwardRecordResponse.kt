package app.school

import com.google.gson.annotations.SerializedName

// 用户奖励记录响应数据类
data class UserAwardRecordResponse(
    @SerializedName("awardList")
    val awardList: List<UserAwardItem>? = null,
    @SerializedName("latestCopyAwardUrl")
    val latestCopyAwardUrl: String? = null
)
