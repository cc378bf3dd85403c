/*
 * Sends the account unregister request through the "edith" service's LogoutApi, wrapped by
 * NetworkStatsCollector, and handles each response in a singleton collector. On success the local
 * session is cleared with AccountManager.logout and a "snitchLogout" cross-platform event is
 * dispatched. A failed response is only logged with its message. Either way, a
 * usercenter_acc_revoke impression event is tracked afterwards.
 */
package account.observers

import app.account3.AccountManager
import app.config.AppConfigHolder
import app.download7.CrossPlatformEventBridge
import app.network.toFlow
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.network6.NetworkStatsCollector
import app.response.BaseResponse
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.dorbevo.sigma.account.service.LogoutApi
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import kotlinx.coroutines.flow.FlowCollector

object DeactivateLogoutCoroutine {

    suspend fun logout() {
        val logoutFlow = NetworkStatsCollector.wrapFlow(
            AppConfigHolder.getService("edith").create(LogoutApi::class.java).unRegister().toFlow(),
            null
        )
        logoutFlow.collect(LogoutResultCollector)
    }

    private object LogoutResultCollector : FlowCollector<BaseResponse<*>> {

        override suspend fun emit(response: BaseResponse<*>) {
            if (response.success) {
                AppLog.logError(TAG, "Logout successful")
                // The local logout happens only after the server reports success, so a failed
                // request leaves the session in place.
                AccountManager.logout(null)
                CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("snitchLogout", ""))
            } else {
                AppLog.logError(TAG, "Logout error: ${response.msg}")
            }
            // 数据上报
            val tracker = TrackerFactory.getTracker()
            // This is reached after both branches, so the revoke-result event is recorded whether
            // or not unregistering worked.
            val event = TrackEvent2.EventBuilder()
            event.eventId = 84670
            event.eventName = "usercenter_acc_revoke"
            event.eventKey = "usercenter_acc_revoke_result"
            event.eventType = EventType.IMPRESSION
            tracker.track(event)
        }

        private const val TAG = "DeactivateAccountActivity"
    }
}
