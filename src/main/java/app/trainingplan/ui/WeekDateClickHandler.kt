/*
 * Handles a tap on a date in the week view, following the same steps as MonthDateClickHandler. It
 * finds the plan day for the tapped date and tracks a click event with the plan, goal group and
 * day ids. It logs those ids, then calls onSelected. Only the event id, the event name and the
 * order of the parameters differ from the month handler.
 */
package app.trainingplan.ui

import app.log.AppLog
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel

internal class WeekDateClickHandler(
    private val mode: Int,
    private val viewModel: TrainingPlanViewModel,
    private val onSelected: (String, String, String, app.plan.TrainingDay?) -> Unit,
    private val planState: androidx.compose.runtime.State<TrainingPlanState>
) : Function1<String, Unit> {
    override fun invoke(date: String) {
        // The first matching date wins; an unknown date yields an empty dayId that is still
        // reported.
        val selectedDayVo = planState.value.allPlanDays.firstOrNull { it.date == date }
        val dayId = selectedDayVo?.dayId ?: ""
        val planId = planState.value.planId
        val goalGroupId = planState.value.goalGroupId
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 103897
                eventName = "training_plan_date_click_week"
                eventType = EventType.CLICK
                putParam("plan_id", planId)
                putParam("goal_group_id", goalGroupId)
                putParam("day_id", dayId)
            }
        )
        AppLog.logDebug(
            "TrainingPlanEvent",
            "reportWeekDateClick: planId=" + planId + ", goalGroupId=" + goalGroupId + ", dayId=" + dayId
        )
        // The TrainingDay is looked up only when mode is 0; otherwise null is passed.
        val day = if (mode == 0) viewModel.findDay(date) else null
        onSelected(date, planState.value.planId, dayId, day)
    }
}
