package app.user

import com.google.gson.annotations.SerializedName

/**
 * 获取用户信息响应数据
 */
data class UserProfileResponse(
    @SerializedName("nickname")
    val nickname: String? = null,                        // 昵称
    @SerializedName("isOnBoarding")
    val isOnBoarding: Boolean? = null,                   // 是否处于新手引导
    @SerializedName("avatar")
    val avatar: String? = null,                          // 用户头像
    @SerializedName("auditStatus")
    val auditStatus: Int? = null,                        // 审核状态
    @SerializedName("auditText")
    val auditText: String? = null                        // 审核说明
)
