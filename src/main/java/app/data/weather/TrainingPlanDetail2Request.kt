package app.data.weather

import app.location4.Location2
import com.google.gson.annotations.SerializedName

/**
 * 获取训练计划详细信息
 */
data class TrainingPlanDetail2Request(
    @SerializedName("goalGroupId")
    val goalGroupId: String?,
    @SerializedName("difficulty")
    val difficulty: Int?,
    @SerializedName("geoLocation")
    val geoLocation: Location2?
)
