package app.data.weather

import app.location4.Location2
import com.google.gson.annotations.SerializedName

/**
 * 训练计划Tab数据请求
 */
data class TrainingPlanTabDataRequest(
    @SerializedName("geoLocation") val geoLocation: Location2?
)
