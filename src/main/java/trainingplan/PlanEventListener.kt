/*
 * Routes training plan events collected by ValidPlanCache. An update starts an asynchronous cache
 * refresh, and a deletion clears the stored snapshot. Day swaps are only logged, and other event
 * types are ignored.
 */
package trainingplan

import app.log.AppLog
import app.trainingplan.TrainingPlanEvent
import kotlinx.coroutines.flow.FlowCollector

object PlanEventListener : FlowCollector<TrainingPlanEvent> {

    /**
     * Uses the same tag as ValidPlanCache, so both log under one name.
     */
    private const val TAG = "ValidPlanCache"

    override suspend fun emit(value: TrainingPlanEvent) {
        when (value) {
            is TrainingPlanEvent.PlanUpdate -> {
                AppLog.logInfo(TAG, "onEvent: PlanUpdate source=${value.source} -> refresh")
                ValidPlanCache.refreshAsync()
            }

            is TrainingPlanEvent.PlanDeleted -> {
                AppLog.logInfo(TAG, "onEvent: PlanDeleted -> clear")
                ValidPlanCache.clearSnapshot()
            }

            is TrainingPlanEvent.PlanDaysSwapped -> AppLog.logInfo(TAG, "onEvent: PlanDaysSwapped ignored")
            else -> {}
        }
    }
}
