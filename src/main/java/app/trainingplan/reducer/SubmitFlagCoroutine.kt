/*
 * Submits the view model's cached training plan with difficulty set to 1, keeping isLoading true
 * while the request runs and reporting through onError or onSuccess. A missing plan fails before
 * loading starts. On success, a PlanUpdate event with source 2 and the awaited state's goalGroupId
 * is posted, then onSuccess runs.
 */
package app.trainingplan.reducer

import app.log.AppLog
import app.screenshot.ScreenshotUtil
import app.data.weather.TrainingPlanApiProvider
import app.trainingplan.TrainingPlanEvent
import app.trainingplan.TrainingPlanEventBus
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import kotlinx.coroutines.flow.catch

class SubmitFlagCoroutine(
    private val viewModel: TrainingPlanViewModel,
    private val onError: (String) -> Unit,
    private val onSuccess: () -> Unit
) {

    suspend fun submitFlag() {
        val plan = viewModel.plan
        if (plan == null) {
            AppLog.logWarn("TrainingPlanViewModel", "submitFlag: cachedPlan 为空，无法提交")
            onError("训练计划数据不存在，请重试")
            return
        }
        viewModel.updateState { copy(isLoading = true) }
        try {
            val requestPlan = plan.copy(difficulty = 1)
            ScreenshotUtil.toFlow(TrainingPlanApiProvider.getApi().editTrainingPlan(requestPlan))
                .catch { throwable ->
                    AppLog.logError("TrainingPlanViewModel", "submitFlag 失败", throwable)
                    viewModel.updateState { copy(isLoading = false) }
                    onError(throwable.message ?: "提交失败，请重试")
                }
                .collect { response ->
                    AppLog.logDebug("TrainingPlanViewModel", "submitFlag 成功")
                    viewModel.updateState { copy(isLoading = false) }
                    val state = viewModel.awaitState()
                    val goalGroupId = state.goalGroupId
                    // The event carries the plan's difficulty as read before the request copy, and
                    // falls back to 1 when that is null.
                    val difficulty = plan.difficulty ?: 1
                    TrainingPlanEventBus.post(TrainingPlanEvent.PlanUpdate(goalGroupId = goalGroupId, difficulty = difficulty, source = 2))
                    onSuccess()
                }
        } catch (e: Exception) {
            // The flow's catch operator handles only failures upstream of collect, so anything
            // thrown while building the call or inside the collect block lands here instead.
            AppLog.logError("TrainingPlanViewModel", "submitFlag 异常", e)
            viewModel.updateState { copy(isLoading = false) }
            onError(e.message ?: "提交失败，请重试")
        }
    }
}
