/*
 * Holds one day slot of a month grid, with optional date and training data.
 */
package app.calendar.ui

import app.taskstate.TrainingDayVo

data class MonthCell(
    val date: String?,
    val dayOfMonth: Int,
    val isCurrentMonth: Boolean,
    val day: TrainingDayVo?
)
