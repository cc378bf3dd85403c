/*
 * Logs a failed tab-data fetch, ends loading and stores the exception message, which may be null,
 * as errorMessage.
 */
package app.trainingplan.reducer

import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import app.log.AppLog

/** 获取 1Tab 错误处理 */
internal suspend fun TrainingPlanViewModel.handleFetchTabDataError(e: Throwable) {
    AppLog.logError("TrainingPlanViewModel", "获取 1Tab 日历失败", e)
    updateState { copy(isLoading = false, errorMessage = e.message) }
}
