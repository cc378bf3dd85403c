/*
 * Calls the app startup endpoint and only logs the outcome. On success it logs serverTime, on a
 * failed response it logs the server message, and a thrown error is logged through catch. No state
 * is kept or emitted.
 */
package app.home.viewmodel

import app.log.AppLog
import app.network.toFlow
import app.response.BaseResponse
import app.shoes.net.AppStartupResponse
import com.dorbevo.sigma.valleno.viewmodel.HomeBizViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * app 冷启动通用接口业务
 */
class AppStartupWorker(private val model: HomeBizViewModel) {

    suspend fun appStartup() {
        model.apiHolder.api.appStartup()
            .toFlow()
            .catch { e ->
                AppLog.logError("HomeBizViewModel", "调用app冷启通用接口失败", e)
            }
            .collect(AppStartupCollector)
    }

    private object AppStartupCollector : FlowCollector<BaseResponse<AppStartupResponse>> {
        override suspend fun emit(value: BaseResponse<AppStartupResponse>) {
            // A success with null data still takes this branch, and the log then reads
            // serverTime=null.
            if (value.success) {
                val data = value.data
                AppLog.logDebug(
                    "HomeBizViewModel",
                    "调用app冷启通用接口成功: serverTime=${data?.serverTime}"
                )
            } else {
                AppLog.logDebug("HomeBizViewModel", "调用app冷启通用接口失败: ${value.msg}")
            }
        }
    }
}
