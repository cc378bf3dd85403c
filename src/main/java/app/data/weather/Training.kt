package app.data.weather

import com.google.gson.annotations.SerializedName

// 训练计划数据
data class Training(
    @SerializedName("type") val type: String? = null, // 训练类型
    @SerializedName("distanceKm") val distanceKm: Double = 0.0, //公里数
    @SerializedName("sessionStatus") val sessionStatus: String? = null // 会话状态
)
