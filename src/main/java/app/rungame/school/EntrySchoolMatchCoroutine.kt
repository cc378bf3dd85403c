package app.rungame.school

import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import app.response.BaseResponse
import app.log.AppLog
import com.dorbevo.sigma.run.rungame.viewmodel.UserSchoolViewModel
import com.dorbevo.sigma.run.service.RunGameApi
import app.pk.observers.StateActionHandler
import app.download5.ActionDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import app.school4.SchoolCalendarStateUpdater

/**
 * Signs the user up for the school match and reports the result to [viewModel].
 */
class EntrySchoolMatchCoroutine(
    private val viewModel: UserSchoolViewModel
) {

    /**
     * This is dispatched before the API flow is obtained or collected.
     */
    suspend fun fetch() {
        viewModel.dispatch((ActionDispatcher(22) as (UserSchoolState) -> UserSchoolState))
        val flow = (viewModel.taskViewModel.lazyValue.value as RunGameApi).entrySchoolMatch()
        // catch handles only upstream exceptions. Failures in the collector and cancellation
        // propagate out of fetch.
        flow
            .catch { error -> EntrySchoolMatchErrorHandler(viewModel).handle(error) }
            .collect(EntrySchoolMatchCollector(viewModel))
    }

    /**
     * Logs an exception thrown by the upstream flow and reports it to the view model.
     */
    private class EntrySchoolMatchErrorHandler(
        private val viewModel: UserSchoolViewModel
    ) {
        fun handle(eventCallback: Throwable) {
            AppLog.logError("RunGame-UserSchoolRepository", "报名参赛失败", eventCallback)
            viewModel.dispatch((StateActionHandler(eventCallback, 3) as (UserSchoolState) -> UserSchoolState))
        }
    }

    /**
     * Hands every response, successful or not, to the view model.
     */
    private class EntrySchoolMatchCollector(
        private val viewModel: UserSchoolViewModel
    ) : FlowCollector<BaseResponse<Any>> {

        override suspend fun emit(value: BaseResponse<Any>) {
            // There is no success check, so failed responses are dispatched the same way as
            // successful ones.
            viewModel.dispatch((SchoolCalendarStateUpdater(value, 1) as (UserSchoolState) -> UserSchoolState))
        }
    }
}
