/*
 * Logs the user out by calling the logout endpoint of the edith service as a flow, wrapping that
 * flow in network stats collection and passing each response to LogoutResultCollector.
 */
package app.bridge5

import app.account3.AccountManager
import app.config.AppConfigHolder
import app.log.AppLog
import app.network6.NetworkStatsCollector
import app.response.BaseResponse
import app.screenshot.ScreenshotUtil
import com.dorbevo.sigma.account.service.LogoutApi
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.flow.FlowCollector

class LogoutTask {
    suspend fun run() {
        val serviceCreators = AppConfigHolder.serviceCreators
        ScreenshotUtil.toFlow(
            AppConfigHolder.getService("edith")
                .create(LogoutApi::class.java).logout()
        )
            .let { NetworkStatsCollector.wrapFlow(it, null) }
            .collect(LogoutResultCollector)
    }

    object LogoutResultCollector : FlowCollector<BaseResponse<Any>> {
        override suspend fun emit(response: BaseResponse<Any>) {
            // Analytics sign-off and local account logout run only when the server reports
            // success; a failed response is only logged and leaves the account state as it was.
            if (response.success) {
                AppLog.logDebug("ReactNativeInit", "Logout successful")
                MobclickAgent.onProfileSignOff()
                AccountManager.logout(null)
            } else {
                AppLog.logDebug("ReactNativeInit", "Logout error: ${response.msg}")
            }
        }
    }
}
