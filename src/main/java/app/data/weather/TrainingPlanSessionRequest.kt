package app.data.weather

import app.location4.Location2
import com.google.gson.annotations.SerializedName

/**
 * 训练计划当日会话请求
 */
data class TrainingPlanSessionRequest(
    @SerializedName("planId") var planId: String,
    @SerializedName("dayId") var dayId: String,
    @SerializedName("geoLocation") var geoLocation: Location2?
)
