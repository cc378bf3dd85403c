package app.taskstate

import app.plan.NoteIcon
import app.plan.NoteStruct

/**
 * 周日历单天数据
 */
data class TrainingDayVo(
    val date: String,
    val dayId: String = "",
    val dayOfWeek: Int,
    val dayOfMonth: Int,
    val isToday: Boolean,
    val sessionStatus: SyncStatus,
    val typeLabel: String,
    val title: String?,
    val distanceKm: Float,
    val durationMin: Int,
    val paceRange: String?,
    // 天气
    val weatherEmoji: String?,
    val temperatureCelsius: Int?,
    val aqiProgress: Float?,
    val sleepProgress: Float?,
    // 完成度
    val completionScore: Int?,
    val phase: Int,
    val weekIndex: Int,
    val inPlanRange: Boolean,
    val isSick: Boolean = false,
    val isMenstrual: Boolean = false,
    val chipLabel: String? = null,
    val aqiLabel: String? = null,   // AQI 质量标签
    val sleepLabel: String? = null,
    val bodyReadiness: Float? = null,
    val restDescription: String? = null,
    val iconList: List<NoteIcon>? = null,
    val typeEn: String? = null,
    val isRest: Boolean = false,   // 休息日标记
    val noteStruct: NoteStruct? = null,
    val hasCheckedIn: Boolean = false,  // 签到状态
    val sportDate: String? = null,
)
