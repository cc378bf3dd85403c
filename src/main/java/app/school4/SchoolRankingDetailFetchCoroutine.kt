/*
 * Fetches the ranking detail header for one school. It dispatches a loading action, then an error
 * reducer for a thrown exception or a failed response, or the payload on success.
 */
package app.school4

import app.animation4.DispatchFunction
import app.format2.TextUtils2
import app.log.AppLog
import app.school3.SchoolDailyRankingRequest
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda
import kotlinx.coroutines.flow.catch
import com.dorbevo.sigma.run.service.RunGamePKApi

class SchoolRankingDetailFetchCoroutine(private val viewModel: SchoolRankingViewModel, private val schoolId: String) {

    suspend fun invoke() {
        viewModel.dispatch(DispatchFunction(24))
        (viewModel.repository.api.value as RunGamePKApi).getSchoolRankingDetail(SchoolDailyRankingRequest(date = schoolId))
            .catch { exception ->
                AppLog.logError(viewModel.TAG, "获取日榜顶部信息失败: " + exception.message)
                // Kind 0 copies SchoolDailyRankingState with the exception's message or a fixed
                // fallback text.
                viewModel.dispatch(ErrorStateUpdater(0, exception))
            }.collect { response ->
                if (!response.success || response.data == null) {
                    viewModel.dispatch(ResultStateUpdater(response, 0))
                    val msg = TextUtils2.concat("获取日榜顶部信息失败: ", response.msg)
                    AppLog.logError(viewModel.TAG, msg)
                } else {
                    viewModel.dispatch(CollectionLambda(response.data, 15))
                }
            }
    }
}
