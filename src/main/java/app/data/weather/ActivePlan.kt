package app.data.weather

import com.google.gson.annotations.SerializedName

/**
 * 活跃（生效中）的训练计划
 */
data class ActivePlan(
    @SerializedName("planId") val planId: String? = null,
    @SerializedName("planName") val planName: String? = null,
    @SerializedName("goalGroupId") val goalGroupId: String? = null,
    @SerializedName("difficulty") val difficulty: Int? = null,
    @SerializedName("planStatus") val planStatus: Int? = null
)
