/*
 * Applies each user award-record response to the lucky home state and logs the outcome.
 */
package app.rungame.school

import com.dorbevo.sigma.run.rungame.viewmodel.SchoolLuckHomeViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.school4.TotalRankingResponseReducer
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import app.response.BaseResponse
import app.school.UserAwardRecordResponse

class FetchUserAwardRecordCollector(private val viewModel: SchoolLuckHomeViewModel) :
    FlowCollector<BaseResponse<UserAwardRecordResponse>> {
    override suspend fun emit(value: BaseResponse<UserAwardRecordResponse>) {
        // On success, SchoolLuckyStateUpdater with kind 0 stores the award record and marks the
        // state loaded. On failure, the response goes to TotalRankingResponseReducer with kind 3.
        if (value.success) {
            viewModel.sendAction { SchoolLuckyStateUpdater(value, 0).invoke(this) as SchoolLuckyHomeState }
            // The logged count is null when the data or its award list is missing.
            val awardCount = value.data?.awardList?.size
            AppLog.logDebug("RunGame-SchoolRunInfoRepository", "获取用户抽奖记录成功: awardCount=$awardCount")
        } else {
            viewModel.sendAction { TotalRankingResponseReducer(value, 3).invoke(this) as SchoolLuckyHomeState }
            AppLog.logError("RunGame-SchoolRunInfoRepository", "获取用户抽奖记录失败: " + value.msg)
        }
    }
}
