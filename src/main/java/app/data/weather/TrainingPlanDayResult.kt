package app.data.weather

import app.plan.TrainingDay
import com.google.gson.annotations.SerializedName

/**
 * 训练计划日结果
 */
data class TrainingPlanDayResult(
    @SerializedName("todayDate") val todayDate: String? = null,
    @SerializedName("targetDate") val targetDate: String? = null,
    @SerializedName("hasActivePlan") val hasActivePlan: Boolean = false,
    @SerializedName("queryContent") val queryContent: String? = null,
    @SerializedName("dayPlan") val dayPlan: TrainingDay? = null,
    @SerializedName("startDate") val startDate: String? = null,
    @SerializedName("runningAssessment") val runningAssessment: RunningAssessment? = null
)
