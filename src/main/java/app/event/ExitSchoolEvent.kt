package app.event

/**
 * 退出学校的事件定义
 */
data class ExitSchoolEvent(
    val schoolId: String,
    val schoolName: String?
)
