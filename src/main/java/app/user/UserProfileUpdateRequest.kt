package app.user

import com.google.gson.annotations.SerializedName

/**
 * 更新用户信息请求
 */
data class UserProfileUpdateRequest(
    @SerializedName("sex")
    val gender: Int? = null,                             // 性别
    @SerializedName("age")
    val age: Int? = null,                                // 年龄
    @SerializedName("height")
    val height: Float? = null,                           // 身高
    @SerializedName("weight")
    val weight: Float? = null,                           // 体重
    @SerializedName("shoeSize")
    val shoeSize: Float? = null,                         // 脚码
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("fileKey")
    val fileKey: String? = null,
    @SerializedName("runningStage")
    val runningStage: String? = null,                    // 跑步阶段
    @SerializedName("birthday")
    val birthYear: String? = null,                       // 出生年份
    @SerializedName("symptoms")
    val physicalSymptoms: String? = null,                // 身体症状
    @SerializedName("sportInjury")
    val sportsInjuries: String? = null                   // 运动伤病
)
