package app.rungame.school

import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import app.response.BaseResponse
import app.log.AppLog
import com.dorbevo.sigma.run.fragment.RunFragmentLambdaDispatcher
import com.dorbevo.sigma.run.rungame.viewmodel.UserSchoolViewModel
import com.dorbevo.sigma.run.service.RunGameApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import invite.GlobalMatchInfo
import app.school.UserSchoolResponse
import app.trainingplan.reducer.ScheduleErrorReducer
import app.animation4.MiscActionDispatcher
import app.school4.SchoolRankingStateUpdater

/**
 * Loads the school the user has already joined and reports it to [viewModel].
 */
class FetchUserSchoolInfoCoroutine(
    private val viewModel: UserSchoolViewModel
) {

    /**
     * This is dispatched before the API flow is obtained or collected.
     */
    suspend fun fetch() {
        viewModel.dispatch((MiscActionDispatcher(23) as (UserSchoolState) -> UserSchoolState))
        val flow = (viewModel.taskViewModel.lazyValue.value as RunGameApi).getUserSchoolInfo()
        // catch handles only upstream exceptions. Failures in the collector and cancellation
        // propagate out of fetch.
        flow
            .catch { error -> FetchUserSchoolInfoErrorHandler(viewModel).handle(error) }
            .collect(FetchUserSchoolInfoCollector(viewModel))
    }

    /**
     * Logs an exception thrown by the upstream flow and reports it to the view model.
     */
    private class FetchUserSchoolInfoErrorHandler(
        private val viewModel: UserSchoolViewModel
    ) {
        fun handle(eventCallback: Throwable) {
            AppLog.logError("RunGame-UserSchoolRepository", "获取已经加入学校信息失败", eventCallback)
            viewModel.dispatch((ScheduleErrorReducer(4, eventCallback) as (UserSchoolState) -> UserSchoolState))
        }
    }

    /**
     * Stores the joined school globally and in the view model on success, or reports the failed response.
     */
    private class FetchUserSchoolInfoCollector(
        private val viewModel: UserSchoolViewModel
    ) : FlowCollector<BaseResponse<UserSchoolResponse>> {
        override suspend fun emit(value: BaseResponse<UserSchoolResponse>) {
            if (value.success) {
                val data = value.data
                // data may be null despite success and is passed on as is. The global value is set
                // before the view model hears of it.
                GlobalMatchInfo.setUserSchoolResponse(data)
                viewModel.dispatch((RunFragmentLambdaDispatcher(data, 5) as (UserSchoolState) -> UserSchoolState))
            } else {
                // Only the failed response is dispatched here. GlobalMatchInfo keeps whatever it
                // held before.
                viewModel.dispatch((SchoolRankingStateUpdater(value, 2) as (UserSchoolState) -> UserSchoolState))
            }
        }
    }
}
