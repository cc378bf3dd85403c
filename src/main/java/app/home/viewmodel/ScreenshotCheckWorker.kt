/*
 * Asks the server whether a memory screenshot should be generated and publishes the answer on the
 * view model's needScreenshot stream. The success, failed-response and thrown-error cases each end
 * in one tryEmit: needGenerator on success, and false for the other two.
 */
package app.home.viewmodel

import app.log.AppLog
import app.response.BaseResponse
import app.shoes.net.MemoryGenerateResponse
import com.dorbevo.sigma.valleno.viewmodel.HomeBizViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * 检查当前是否需要截图业务
 */
internal class ScreenshotCheckWorker(private val model: HomeBizViewModel) {

    /**
     * The API already returns a flow here, so no toFlow conversion is applied before catch.
     */
    suspend fun checkScreenshotNeeded() {
        model.apiHolder
            .api
            .getMemoryGenerateState()
            .catch { e ->
                AppLog.logError("HomeBizViewModel", "检查是否需要截图失败", e)
                // 默认不截图
                model.needScreenshot.tryEmit(false)
            }
            .collect(ScreenshotCheckCollector(model))
    }

    private class ScreenshotCheckCollector(
        private val model: HomeBizViewModel
    ) : FlowCollector<BaseResponse<MemoryGenerateResponse>> {
        override suspend fun emit(value: BaseResponse<MemoryGenerateResponse>) {
            if (value.success) {
                // Missing data or a null flag counts as false; for example, data=null emits false.
                val needGenerator = value.data?.needGenerator ?: false
                AppLog.logDebug(
                    "HomeBizViewModel",
                    "检查截图状态成功: needGenerator=$needGenerator, 准备发射事件"
                )
                // 无论是否需要，都发射事件通知
                model.needScreenshot.tryEmit(needGenerator)
            } else {
                AppLog.logError("HomeBizViewModel", "检查截图状态失败: ${value.msg}, 发射false事件")
                // 失败时默认不截图
                model.needScreenshot.tryEmit(false)
            }
        }
    }
}
