/*
 * Requests fence data for one school id through the school API and writes it into the home view
 * model's state. A thrown error and an unsuccessful response are both only logged, so
 * schoolFenceData keeps its previous value.
 */
package app.rungame.school

import app.log.AppLog
import app.school.SchoolFenceRequest
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolLuckHomeViewModel
import kotlinx.coroutines.flow.catch

class FetchSchoolFenceJob(
    private val viewModel: SchoolLuckHomeViewModel,
    private val schoolId: String
) {
    suspend fun run() {
        viewModel.schoolViewModel.schoolApi.fetchSchoolFence(SchoolFenceRequest(schoolId = schoolId))
            .catch { exception: Throwable ->
                AppLog.logError("RunGame-SchoolRunInfoRepository", "获取学校电子围栏失败", exception)
            }
            .collect {
                    schoolFenceResponse -> if (schoolFenceResponse.success) {
                        viewModel.dispatch { copy(schoolFenceData = schoolFenceResponse.data) }
                    } else {
                        // Logged at info level with the server's msg rather than as an error, and
                        // no state is dispatched.
                        AppLog.logInfo("RunGame-SchoolRunInfoRepository", "获取学校电子围栏失败: ${schoolFenceResponse.msg}")
                    }
                }
    }
}
