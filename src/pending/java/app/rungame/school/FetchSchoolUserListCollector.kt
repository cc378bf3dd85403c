package app.rungame.school

import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMateStatusViewModel
import dispatch.ActionDispatcher
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.school4.TotalRankingResponseReducer
import app.response.BaseResponse
import app.school.SchoolUserResponse

class FetchSchoolUserListCollector(private val viewModel: SchoolMateStatusViewModel) :
    FlowCollector<BaseResponse<SchoolUserResponse>> {
    override suspend fun emit(value: BaseResponse<SchoolUserResponse>) {
        // On success data may still be null; it is passed on as is and the log then shows a null
        // count.
        if (value.success) {
            val data = value.data
            viewModel.sendAction(ActionDispatcher(data, 26))
            AppLog.logDebug("RunGame-SchoolUserRepository", "获取校友动态成功: ${data?.schoolUserList?.size} 个校友")
        } else {
            viewModel.sendAction(TotalRankingResponseReducer(value, 4))
            AppLog.logError("RunGame-SchoolUserRepository", "获取校友动态失败: " + value.msg)
        }
    }
}
