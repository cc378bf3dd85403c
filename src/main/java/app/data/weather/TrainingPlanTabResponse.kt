package app.data.weather

import com.google.gson.annotations.SerializedName

/**
 * 训练计划Tab展示响应数据
 */
data class TrainingPlanTabResponse(
    @SerializedName("goalGroupId") val goalGroupId: String? = null,
    @SerializedName("planId") val planId: String? = null, // 计划ID
    @SerializedName("planName") val planName: String? = null, // 计划名称
    @SerializedName("hasPlan") val hasPlan: Boolean = false, // 是否有生效中的计划
    @SerializedName("weekData") val weekData: List<WeekData>? = null, // 周数据
    @SerializedName("todaySigText") val todaySigText: String? = null, // 今日签
    @SerializedName("totalProgressPct") val totalProgressPct: Float = 0f, // 总进度百分比
    @SerializedName("completedSessions") val completedSessions: Int = 0, // 已完成的会话
    @SerializedName("totalSessions") val totalSessions: Int = 0 // 总会话
)
