package app.school

import com.google.gson.annotations.SerializedName

/**
 * 学校用户简要信息
 */
data class SchoolUser(
    /** 用户id */
    @SerializedName("openUserId")
    val userId: String? = null,

    /** 用户昵称 */
    @SerializedName("nickName")
    val nickName: String? = "",

    /** 用户头像 */
    @SerializedName("headPicUrl")
    val headPicUrl: String? = "",

    /** 用户动态信息 */
    @SerializedName("dynamicsInfo")
    val dynamicsInfo: String? = "",

    /** 用户累计跑步次数 */
    @SerializedName("totalRuns")
    val totalRuns: Long? = 0
)
