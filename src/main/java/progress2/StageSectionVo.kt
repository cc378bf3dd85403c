/*
 * One stage section, where description, start date and session counts may be null.
 */
package progress2

data class StageSectionVo(
    val stageIndex: Int,
    val label: String,
    val description: String?,
    val startDayIndex: Int,
    val startDate: String?,
    val completedSessions: Int?,
    val totalSessions: Int?
)
