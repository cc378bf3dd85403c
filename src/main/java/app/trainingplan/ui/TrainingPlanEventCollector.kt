/*
 * Reacts to training-plan events from a flow and logs every event. In mode 1 only, plan updates,
 * binds and check-ins trigger a refetch of all plan days. Deletion or RnStartRun closes the host
 * activity, if there is one.
 */
package app.trainingplan.ui

import android.app.Activity
import app.log.AppLog
import app.trainingplan.TrainingPlanEvent
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 训练计划事件回调。
 */
internal class TrainingPlanEventCollector<T>(
    private val mode: Int,
    private val model: TrainingPlanViewModel,
    private val activity: Activity?
) : FlowCollector<TrainingPlanEvent> {
    override suspend fun emit(value: TrainingPlanEvent) {
        AppLog.logInfo(
            "TrainingPlanEventBus",
            "[TrainingPlanOverviewScreen] received event=${value} mode=$mode"
        )

        when (value) {
            is TrainingPlanEvent.PlanUpdate -> {
                // A PlanUpdate whose source is 1 is ignored, even in mode 1.
                if (mode == 1 && value.source != 1) {
                    model.fetchAllPlanDays(value.goalGroupId)
                }
            }

            is TrainingPlanEvent.TrainingPlanBind,
            is TrainingPlanEvent.TrainingPlanCheckIn -> {
                if (mode == 1) {
                    // Unlike PlanUpdate, no goalGroupId is read from these events.
                    model.fetchAllPlanDays("")
                }
            }

            is TrainingPlanEvent.PlanDeleted -> activity?.finish()
            is TrainingPlanEvent.RnStartRun -> activity?.finish()
            else -> {}
        }
    }
}
