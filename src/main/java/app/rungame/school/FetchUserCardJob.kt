package app.rungame.school

import app.log.AppLog
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolLuckHomeViewModel
import kotlinx.coroutines.flow.catch

class FetchUserCardJob(private val viewModel: SchoolLuckHomeViewModel) {
    suspend fun run() {
        // Failures are only logged; no state is dispatched, so the previous gameOverUserCard stays in
        // place.
        viewModel.schoolViewModel.schoolApi.fetchUserCard()
            .catch { exception: Throwable ->
                AppLog.logError("RunGame-SchoolRunInfoRepository", "获取完赛用户卡片失败", exception)
            }
            .collect {
                    userCardResponse -> if (userCardResponse.success) {
                        // Stores the response's data.
                        viewModel.dispatch { copy(gameOverUserCard = userCardResponse.data) }
                    } else {
                        AppLog.logInfo("RunGame-SchoolRunInfoRepository", "获取完赛用户卡片失败: ${userCardResponse.msg}")
                    }
                }
    }
}
