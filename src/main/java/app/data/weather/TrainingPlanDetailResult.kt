package app.data.weather

import app.plan.TrainingPlan
import com.google.gson.annotations.SerializedName

/**
 * 训练计划详情查询结果
 */
data class TrainingPlanDetailResult(
    @SerializedName("plan") val plan: TrainingPlan? = null,
    @SerializedName("todayDate") val todayDate: String? = null
)
