/*
 * Handles an error thrown by the school-user-list flow: it logs the error and passes it to
 * TotalRankingErrorReducer with kind 3, so the failure reaches the schoolmate status state.
 */
package app.rungame.school

import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMateStatusViewModel
import app.log.AppLog
import app.school4.TotalRankingErrorReducer
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState

class FetchSchoolUserListErrorHandler(private val viewModel: SchoolMateStatusViewModel) {
    fun handle(cause: Throwable) {
        AppLog.logError("RunGame-SchoolUserRepository", "获取校友动态失败", cause)
        viewModel.sendAction { TotalRankingErrorReducer(3, cause).invoke(this) as SchoolMateStatusState }
    }
}
