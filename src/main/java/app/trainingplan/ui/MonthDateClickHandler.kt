/*
 * Handles a tap on a date in the month view. It finds the plan day for that date in the current
 * plan state and tracks a click event with the day, goal group and plan ids. It logs the same ids,
 * then passes the date, plan id, day id and, in mode 0, the TrainingDay to onSelected.
 */
package app.trainingplan.ui

import app.log.AppLog
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel

internal class MonthDateClickHandler(
    private val mode: Int,
    private val viewModel: TrainingPlanViewModel,
    private val onSelected: (String, String, String, app.plan.TrainingDay?) -> Unit,
    private val planState: androidx.compose.runtime.State<TrainingPlanState>
) : Function1<String, Unit> {
    override fun invoke(date: String) {
        // The first day whose date equals the tapped string is used; with no match dayId is empty
        // and is still tracked and passed on.
        val selectedDayVo = planState.value.allPlanDays.firstOrNull { it.date == date }
        val dayId = selectedDayVo?.dayId ?: ""
        val goalGroupId = planState.value.goalGroupId
        val planId = planState.value.planId
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 103901
                eventName = "training_plan_date_click_month"
                eventType = EventType.CLICK
                putParam("day_id", dayId)
                putParam("goal_group_id", goalGroupId)
                putParam("plan_id", planId)
            }
        )
        AppLog.logDebug(
            "TrainingPlanEvent",
            "reportMonthDateClick: dayId=" + dayId + ", goalGroupId=" + goalGroupId + ", planId=" + planId
        )
        // Only mode 0 asks the view model for the day; any other mode hands null to onSelected.
        val day = if (mode == 0) viewModel.findDay(date) else null
        onSelected(date, planState.value.planId, dayId, day)
    }
}
