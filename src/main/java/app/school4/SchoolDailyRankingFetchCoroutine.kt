/*
 * Requests one cursor page of the school daily ranking for a date and ranking type. A loading
 * action is dispatched first, then a thrown error, an unsuccessful response or a successful
 * payload each becomes its own dispatched reducer.
 */
package app.school4

import app.animation4.MiscActionDispatcher
import app.format2.TextUtils2
import app.log.AppLog
import app.school3.CursorPageRequest
import app.school3.SchoolDailyRankingRequest
import app.trainingplan.reducer.ScheduleErrorReducer
import com.dorbevo.sigma.run.fragment.RunFragmentLambdaDispatcher
import kotlinx.coroutines.flow.catch
import com.dorbevo.sigma.run.service.RunGamePKApi

class SchoolDailyRankingFetchCoroutine(private val page: Int, private val viewModel: SchoolRankingViewModel, private val date: String, private val rankingType: String) {

    suspend fun invoke() {
        viewModel.dispatch(MiscActionDispatcher(22))
        (viewModel.repository.api.value as RunGamePKApi).getSchoolDailyRanking(SchoolDailyRankingRequest(date, cursor = CursorPageRequest(rankingType, page)))
            .catch { exception ->
                AppLog.logError(viewModel.TAG, "获取日榜列表失败: " + exception.message)
                // Only exceptions from the request flow reach this handler; their message is
                // logged together with the fixed prefix.
                viewModel.dispatch(ScheduleErrorReducer(3, exception))
            }.collect { response ->
                if (!response.success) {
                    // The error state is dispatched before the failure is logged.
                    viewModel.dispatch(SchoolRankingStateUpdater(response, 0))
                    val msg = TextUtils2.concat("获取日榜列表失败: ", response.msg)
                    AppLog.logError(viewModel.TAG, msg)
                } else {
                    viewModel.dispatch(RunFragmentLambdaDispatcher(response.data, 4))
                }
            }
    }
}
