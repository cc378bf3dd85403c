package app.rungame.school

import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import android.content.Context
import app.response.BaseResponse
import app.log.AppLog
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMateStatusViewModel
import app.school4.TotalRankingErrorReducer
import app.school4.TotalRankingResponseReducer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import app.dispatch4.DispatchFunction
import app.school.SchoolUserListWithFallback
import app.school.SchoolUserRequest
import app.school.SchoolUserResponse
import app.lambdas.StateResetLambda

/**
 * Loads the school mates' status list for [schoolId] and pushes the result into [viewModel].
 *
 * [context] is kept but not read here; so is [rankType], which SchoolUserRequest has no field for.
 */
class FetchSchoolUserListCoroutine(
    private val viewModel: SchoolMateStatusViewModel,
    private val schoolId: String,
    private val context: Context,
    private val rankType: String = "1"
) {

    /**
     * Suspends until the flow completes. An upstream failure is handled below and not rethrown, so
     * the caller returns normally after it.
     */
    suspend fun fetch() {

        // Reset the list state before the request
        viewModel.dispatch((StateResetLambda(27) as (SchoolMateStatusState) -> SchoolMateStatusState))

        // The flow is cold: the request starts only when it is collected below, so the reset
        // always reaches the view model first.
        val flow: Flow<BaseResponse<SchoolUserResponse>> = flow {
            SchoolUserListWithFallback(
                viewModel.profileViewModel,
                SchoolUserRequest(schoolId)
            ).collectWithFallback(this)
        }

        // catch sees only upstream exceptions. One thrown inside the collector's emit, or a
        // cancellation, still propagates out of fetch.
        flow
            .catch { error ->
                FetchSchoolUserListErrorHandler(viewModel).handle(error)
            }
            .collect(
                FetchSchoolUserListCollector(viewModel)
            )
    }

    /**
     * Logs an exception thrown by the upstream flow and reports it to the view model.
     */
    private class FetchSchoolUserListErrorHandler(
        private val viewModel: SchoolMateStatusViewModel
    ) {
        fun handle(throwable: Throwable) {
            AppLog.logError("RunGame-SchoolUserRepository", "获取校友动态失败", throwable)
            viewModel.dispatch((TotalRankingErrorReducer(4, throwable) as (SchoolMateStatusState) -> SchoolMateStatusState))
        }
    }

    /**
     * Puts a successful response into the view model, or reports the failed one.
     */
    private class FetchSchoolUserListCollector(
        private val viewModel: SchoolMateStatusViewModel
    ) : FlowCollector<BaseResponse<SchoolUserResponse>> {

        override suspend fun emit(value: BaseResponse<SchoolUserResponse>) {
            if (value.success) {
                val callbackIsNull = value.data
                viewModel.dispatch((DispatchFunction(callbackIsNull, 29) as (SchoolMateStatusState) -> SchoolMateStatusState))
                // data can be null even when success is true. userCount is then null, and the
                // message prints "null" for the count.
                val userCount = callbackIsNull?.schoolUserList?.size
                AppLog.logDebug(
                    "RunGame-SchoolUserRepository",
                    "获取校友动态成功: ${userCount} 个校友"
                )
            } else {
                // The whole failed response goes to the view model, not just msg.
                viewModel.dispatch((TotalRankingResponseReducer(value, 6) as (SchoolMateStatusState) -> SchoolMateStatusState))
                app.log.AppLog.logError("RunGame-SchoolUserRepository", "获取校友动态失败: " + value.msg)
            }
        }
    }
}
