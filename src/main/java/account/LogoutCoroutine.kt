/*
 * Logs the user out on the server first and then locally. doLogout builds LogoutApi from the edith
 * service, turns the call into a Flow wrapped by NetworkStatsCollector, and hands each response to
 * LogoutResultCollector. doLogout suspends until collection ends, and an exception from the flow
 * is not caught here.
 */
package account

import app.account3.AccountManager
import app.config.AppConfigHolder
import app.download7.CrossPlatformEventBridge
import app.network.toFlow
import app.log.AppLog
import app.response.BaseResponse
import app.network6.NetworkStatsCollector
import com.dorbevo.sigma.account.service.LogoutApi
import com.umeng.analytics.MobclickAgent
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import kotlinx.coroutines.flow.FlowCollector

class LogoutCoroutine {
    suspend fun doLogout() {
        NetworkStatsCollector.wrapFlow(
            AppConfigHolder.getService("edith").create(LogoutApi::class.java)
                .logout()
                .toFlow(),
            null
        ).collect(LogoutResultCollector)
    }

    object LogoutResultCollector : FlowCollector<BaseResponse<*>> {
        override suspend fun emit(value: BaseResponse<*>) {
            // The local sign-off steps run only after the server reports success. On failure none
            // of them run, and only the message is logged.
            if (value.success) {
                AppLog.logInfo("LogoutHelper", "logout success")
                MobclickAgent.onProfileSignOff()
                CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("snitchLogout", ""))
                AccountManager.logout(null)
            } else {
                AppLog.logError("LogoutHelper", "logout fail: ${value.msg}")
            }
        }
    }
}
