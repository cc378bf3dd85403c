/*
 * Handles a string callback in one of two ways chosen by kind, using outerIndex and three captured
 * values. Kind 0 takes a render style for a rich content block, stores it and reports exposures.
 * Any other kind treats the argument as a training-plan date. It reports a click event and
 * forwards the date and plan details to onPlanClick.
 */
package app.chat.midautumn

import androidx.compose.runtime.State
import app.chart.model.DslComponentData
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.dorbevo.sigma.chat.view.RichContentBlockView

class ActionFunction1(val outerIndex: Int, val outerA: Any?, val outerB: Any?, val outerC: Any?, val kind: Int) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val view = this.outerA as RichContentBlockView
                val data = this.outerB as SigDslView
                val component = this.outerC as DslComponentData
                val style = p1 as String
                val blockIndex = this.outerIndex
                // A negative outerIndex skips storing the render data, but both exposure reports
                // below still run with the same style string.
                if (blockIndex >= 0) view.saveRenderData(blockIndex, style)
                view.trackQuestionnaireExposure(
                    view = data,
                    component = component,
                    renderData = style
                )
                view.trackBindNoteExposure(
                    view = data,
                    component = component,
                    renderData = style
                )
                Unit
            }
            else -> {
                val viewModel = this.outerA as TrainingPlanViewModel
                val onPlanClick = this.outerB as Function4<Any?, Any?, Any?, Any?, Any?>
                val state = this.outerC as State<TrainingPlanState>
                val date = p1 as String
                // 从planState中获取dayId、goal_group_id和plan_id
                val trainingDay = state.value.allPlanDays.find { day ->
                    day.date == date
                }
                val dayId = trainingDay?.dayId ?: ""
                val goalGroupId = state.value.goalGroupId
                val planId = state.value.planId
                val currentIndex = this.outerIndex
                // 上报训练项点击埋点
                val tracker = TrackerFactory.getTracker()
                // The event id and name are fixed, and the three params are read from the plan
                // state at the moment of the click.
                val event = TrackEvent.Builder()
                event.eventId = 103898
                event.eventName = "training_plan_training_item_click"
                event.eventType = EventType.CLICK
                event.putParam("day_id", dayId)
                event.putParam("goal_group_id", goalGroupId)
                event.putParam("plan_id", planId)
                tracker.track(event)
                AppLog.logDebug(
                    "TrainingPlanEvent",
                    "reportTrainingItemClick: dayId=$dayId, goalGroupId=$goalGroupId, planId=$planId"
                )

                // 只有 currentIndex == 0 时才匹配 trainingDay，其他情况传 null
                val matchedTrainingDay = if (currentIndex == 0) {
                    // The day is looked up through viewModel.findDay, separately from the
                    // trainingDay found in state above.
                    viewModel.findDay(date)
                } else {
                    null
                }

                // 调用高阶函数，传递参数：date、planId、dayId、matchedTrainingDay（根据 currentIndex 决定是否传入）
                onPlanClick(date, state.value.planId, dayId, matchedTrainingDay)
                Unit
            }
        }
    }
}
