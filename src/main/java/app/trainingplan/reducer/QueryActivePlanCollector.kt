/*
 * Handles each active-plan response by copying its activePlan into the state. A response whose
 * data is null is skipped silently and leaves the state unchanged.
 */
package app.trainingplan.reducer

import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import app.log.AppLog
import app.data.weather.QueryActivePlanResult
import app.response.BaseResponse

/** queryActivePlan 结果处理 */
internal class QueryActivePlanCollector(
    private val viewModel: TrainingPlanViewModel,
) : kotlinx.coroutines.flow.FlowCollector<BaseResponse<QueryActivePlanResult>> {
    override suspend fun emit(value: BaseResponse<QueryActivePlanResult>) {
        val resp = value
        resp.data?.let { activePlan ->
            AppLog.logDebug("TrainingPlanViewModel", "queryActivePlan 成功，hasActivePlan=${activePlan.hasActivePlan}")
            // hasActivePlan is only logged; the state stores activePlan as given, even if null.
            viewModel.updateState { copy(activePlan = activePlan.activePlan) }
        }
    }
}
