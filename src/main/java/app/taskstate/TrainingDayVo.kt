package app.taskstate

import app.plan.NoteIcon
import app.plan.NoteStruct

/**
 * 周日历单天数据
 *
 * Only the date, its place in the week and month, today and the session status must be given;
 * a placeholder day (parseDay) leaves everything else at these defaults.
 */
data class TrainingDayVo(
    val date: String,
    val dayId: String = "",
    val dayOfWeek: Int,
    val dayOfMonth: Int,
    val isToday: Boolean,
    val sessionStatus: SyncStatus,
    val typeLabel: String,
    val title: String? = null,
    val distanceKm: Float = 0f,
    val durationMin: Int = 0,
    val paceRange: String? = null,
    // 天气
    val weatherEmoji: String? = null,
    val temperatureCelsius: Int? = null,
    val aqiProgress: Float? = null,
    val sleepProgress: Float? = null,
    // 完成度
    val completionScore: Int? = null,
    val phase: Int = 0,
    val weekIndex: Int = 0,
    val inPlanRange: Boolean = false,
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
