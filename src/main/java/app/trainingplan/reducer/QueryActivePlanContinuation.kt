/*
 * Queries the active plan and sends responses to QueryActivePlanCollector. Flow errors are only
 * logged, and unlike the tab fetch this never touches isLoading or errorMessage.
 */
package app.trainingplan.reducer

import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import kotlinx.coroutines.flow.catch
import network.crashOnErrorReturn
import app.data.weather.TrainingPlanApiProvider

/** 查询当前进行中的训练计划 */
internal suspend fun TrainingPlanViewModel.queryActivePlanContinuation() {
    TrainingPlanApiProvider.getApi().queryActivePlan()
        .crashOnErrorReturn()
        .catch { handleQueryActivePlanError(it) }
        .collect(QueryActivePlanCollector(this))
}
