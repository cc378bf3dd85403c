package app.data.weather

import com.google.gson.annotations.SerializedName

/**
 * 训练计划Tab数据结果
 */
data class TrainingPlanTabDataResult(
    @SerializedName("todayDate") val todayDate: String? = null,
    @SerializedName("tabData") val tabData: TrainingPlanTabResponse? = null
)
