package app.rungame.school

import android.content.Context
import app.response.BaseResponse
import app.log.AppLog
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolSummaryViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import invite.GlobalMatchInfo
import app.school.schoolSummaryFallback
import app.school.SchoolSummaryRequest
import app.school.SchoolSummaryResponse
import app.lambdas.MultiActionCallback
import app.calendar.ui.SchoolSummaryStateLambda
import app.dispatch.ActionDispatcher

/**
 * Loads the running summary of the school [schoolId] and pushes the result into [viewModel].
 *
 * [context] is kept but not read here.
 */
class FetchSchoolSummaryCoroutine(
    private val viewModel: SchoolSummaryViewModel,
    private val schoolId: String,
    private val context: Context
) {

    /**
     * Suspends until the flow completes. An upstream failure is handled below and not rethrown to
     * the caller.
     */
    suspend fun fetch() {

        // Reset the summary state before the request
        viewModel.dispatch(ActionDispatcher(26))

        // The flow is cold: the request starts only when it is collected below, after the reset
        // has been dispatched.
        val flow: Flow<BaseResponse<SchoolSummaryResponse>> = flow {
            schoolSummaryFallback(
                viewModel.scheduleViewModel,
                SchoolSummaryRequest(schoolId),
                this
            )
        }

        // catch sees only upstream exceptions. Exceptions from the collector's emit, and
        // cancellation, propagate out of fetch.
        flow
            .catch { error ->
                FetchSchoolSummaryErrorHandler(viewModel).handle(error)
            }
            .collect(
                FetchSchoolSummaryCollector(viewModel)
            )
    }

    /**
     * Logs an exception thrown by the upstream flow and reports it to the view model.
     */
    private class FetchSchoolSummaryErrorHandler(
        private val viewModel: SchoolSummaryViewModel
    ) {
        fun handle(throwable: Throwable) {
            AppLog.logError("RunGame-SchoolSummaryRepository", "获取学校跑步信息失败", throwable)
            viewModel.dispatch(MultiActionCallback(throwable, 25))
        }
    }

    /**
     * Stores the activity stage globally and in the view model on success, or reports the failed response.
     */
    private class FetchSchoolSummaryCollector(
        private val viewModel: SchoolSummaryViewModel
    ) : FlowCollector<BaseResponse<SchoolSummaryResponse>> {

        override suspend fun emit(value: BaseResponse<SchoolSummaryResponse>) {
            if (value.success) {
                val pCount = value.data
                // -1 when the response carries no activity stage
                val activityStage = pCount?.activityStage ?: -1
                // This is written before the dispatch and on every success. A response without a
                // stage overwrites any earlier global value with -1.
                GlobalMatchInfo.gameActivityState = activityStage
                // The view model gets the same resolved stage as GlobalMatchInfo, while pCount
                // itself may still be null.
                viewModel.dispatch(SchoolSummaryStateLambda(pCount, activityStage))
                // This is null when data or schoolInfo is missing.
                val schoolName = pCount?.schoolInfo?.name
                app.log.AppLog.logDebug("RunGame-SchoolSummaryRepository", "获取学校跑步信息成功: " + schoolName)
            } else {
                // The whole failed response goes to the view model, not just msg.
                viewModel.dispatch(SchoolLuckyStateUpdater(value, 1))
                app.log.AppLog.logError("RunGame-SchoolSummaryRepository", "获取学校跑步信息失败: " + value.msg)
            }
        }
    }
}
