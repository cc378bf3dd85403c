package app.data.weather

import com.google.gson.annotations.SerializedName

/**
 * 获取指定日期训练信息
 */
data class TrainingPlanDayRequest(
    @SerializedName("date")
    val date: String? = null
)
