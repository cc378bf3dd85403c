/*
 * Asks the home API for the latest tab notification and, if a successful response with data says a
 * badge should show, sets the view model's loadingState to true on the main thread. run builds the
 * query flow and logs upstream failures. It hands each response to SportSummaryCollector.
 */
package app.home.sport

import app.homeconfig.HomeApiHolder
import app.homeconfig.TabNotifyResponse
import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.home.viewmodel.SigViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

/**
 * 检测是否需要显示新的运动小结
 */
class CheckSportSummaryRoutine(private val viewModel: SigViewModel) {
    suspend fun run() {
        // catch only covers errors thrown by the query flow itself; an exception raised inside the
        // collector still propagates out of run.
        HomeApiHolder.homeApi.queryTabNotify().catch {
            AppLog.logInfo("SigViewModel", "获取最新运动小结失败", it)
        }.collect(SportSummaryCollector(viewModel))
    }

    /**
     * 处理查询结果，需要时切到主线程显示运动小结
     */
    private class SportSummaryCollector(private val viewModel: SigViewModel) :
        FlowCollector<BaseResponse<TabNotifyResponse>> {
        override suspend fun emit(value: BaseResponse<TabNotifyResponse>) {
            if (!value.success) {
                AppLog.logWarn("SigViewModel", "获取最新运动小结失败")
                return
            }

            val notify = value.data ?: return
            if (notify.needShowBadge) {
                // The flag is set on the main dispatcher (SportSummaryCheckCoroutine). emit resumes on the
                // caller's dispatcher afterwards.
                withContext(Dispatchers.Main) {
                    viewModel.loadingState.value = true
                }
            }
        }
    }
}
