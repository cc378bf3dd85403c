package app.data.weather

import com.google.gson.annotations.SerializedName

/**
 * 生效计划状态信息
 */
data class QueryActivePlanResult(
    @SerializedName("hasActivePlan") val hasActivePlan: Boolean = false,
    @SerializedName("activePlan") val activePlan: ActivePlan? = null
)
