package app.data.weather

import com.google.gson.annotations.SerializedName

// 跑步方案信息
data class RunningAssessment(
    @SerializedName("targetType") val targetType: String? = null, // 目标类型
    @SerializedName("targetValue") val targetValue: Long? = null // 目标值
)
