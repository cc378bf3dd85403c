/*
 * Loads the school info into the home view model's state and sets the loading and error fields
 * around the request. The loading flag goes up first. Then a thrown error, a failed response or a
 * success lowers it and fills either errorMessage or schoolInfo.
 */
package app.rungame.school

import app.log.AppLog
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolLuckHomeViewModel
import kotlinx.coroutines.flow.catch

class FetchSchoolInfoJob(private val viewModel: SchoolLuckHomeViewModel) {
    suspend fun run() {
        // Clearing errorMessage here stops a message from an earlier attempt from showing during a
        // retry.
        viewModel.dispatch { copy(isLoading = true, errorMessage = null) }
        viewModel.schoolViewModel.schoolApi.fetchSchoolInfo()
            .catch { error ->
                AppLog.logError("RunGame-SchoolRunInfoRepository", "获取学校信息失败", error)
                // Used when the exception carries no message, so errorMessage is never null after a
                // failed request.
                viewModel.dispatch { copy(isLoading = false, errorMessage = error.message ?: "获取学校信息失败") }
            }
            .collect { response ->
                if (response.success) {
                    viewModel.dispatch { copy(isLoading = false, schoolInfo = response.data) }
                } else {
                    viewModel.dispatch { copy(isLoading = false, errorMessage = response.msg) }
                }
            }
    }
}
