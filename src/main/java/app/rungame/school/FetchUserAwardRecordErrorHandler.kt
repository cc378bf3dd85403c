/*
 * Handles an error thrown by the award-record flow: it logs the error and passes it to
 * TotalRankingErrorReducer with kind 2, so the failure reaches the lucky home state.
 */
package app.rungame.school

import com.dorbevo.sigma.run.rungame.viewmodel.SchoolLuckHomeViewModel
import app.log.AppLog
import app.school4.TotalRankingErrorReducer
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState

class FetchUserAwardRecordErrorHandler(private val viewModel: SchoolLuckHomeViewModel) {
    fun handle(throwable: Throwable) {
        AppLog.logError("RunGame-SchoolRunInfoRepository", "获取用户抽奖记录失败", throwable)
        viewModel.sendAction { TotalRankingErrorReducer(2, throwable).invoke(this) as SchoolLuckyHomeState }
    }
}
