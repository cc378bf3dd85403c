/*
 * Applies each school-user-list response to the schoolmate status state and logs the outcome.
 */
package app.rungame.school

import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMateStatusViewModel
import app.dispatch2.ActionDispatcher
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.school4.TotalRankingResponseReducer
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import app.response.BaseResponse
import app.school.SchoolUserResponse

class FetchSchoolUserListCollector(private val viewModel: SchoolMateStatusViewModel) :
    FlowCollector<BaseResponse<SchoolUserResponse>> {
    override suspend fun emit(value: BaseResponse<SchoolUserResponse>) {
        // On success, the data, which may be null, goes to ActionDispatcher with kind 26. On
        // failure, the whole response goes to TotalRankingResponseReducer with kind 4. In both
        // cases the result is cast back to SchoolMateStatusState.
        if (value.success) {
            val data = value.data
            viewModel.sendAction { ActionDispatcher(data, 26).invoke(this) as SchoolMateStatusState }
            // The logged count is null when the data or its user list is missing.
            AppLog.logDebug("RunGame-SchoolUserRepository", "获取校友动态成功: ${data?.schoolUserList?.size} 个校友")
        } else {
            viewModel.sendAction { TotalRankingResponseReducer(value, 4).invoke(this) as SchoolMateStatusState }
            AppLog.logError("RunGame-SchoolUserRepository", "获取校友动态失败: " + value.msg)
        }
    }
}
