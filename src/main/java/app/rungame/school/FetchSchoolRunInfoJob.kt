/*
 * Loads run info the same way as the school info load. It raises isLoading, requests the run info,
 * and lowers the flag again on every outcome, storing either runInfo or an error message. A
 * failure leaves runInfo as it was.
 */
package app.rungame.school

import app.log.AppLog
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolLuckHomeViewModel
import kotlinx.coroutines.flow.catch

class FetchSchoolRunInfoJob(private val viewModel: SchoolLuckHomeViewModel) {
    suspend fun run() {
        // Resetting errorMessage first hides any earlier failure while the new request runs.
        viewModel.dispatch { copy(isLoading = true, errorMessage = null) }
        viewModel.schoolViewModel.schoolApi.fetchSchoolRunInfo()
            .catch { error ->
                AppLog.logError("RunGame-SchoolRunInfoRepository", "获取学校跑步信息失败", error)
                viewModel.dispatch { copy(isLoading = false, errorMessage = error.message ?: "获取学校跑步信息失败") }
            }
            .collect { response ->
                if (response.success) {
                    viewModel.dispatch { copy(isLoading = false, runInfo = response.data) }
                } else {
                    viewModel.dispatch { copy(isLoading = false, errorMessage = response.msg) }
                }
            }
    }
}
