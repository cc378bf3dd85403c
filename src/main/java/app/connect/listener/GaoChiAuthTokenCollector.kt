/*
 * Handles the response to the auth token request. It logs only whether a request URL came back.
 * When the URL is non-empty, it records an impression event and routes to the auth page with that
 * URL.
 */
package app.connect.listener

import app.zalnoren.proto.EventType
import app.data.dto.RequestGaochiAuthToken
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.response.BaseResponse
import app.router2.FlooRouter
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

class GaoChiAuthTokenCollector(
    private val fragment: GaoChiConnectFragment
) : FlowCollector<BaseResponse<RequestGaochiAuthToken>> {
    override suspend fun emit(
        response: BaseResponse<RequestGaochiAuthToken>
    ) {
        // 令牌属于敏感信息，日志中只记录是否获取到
        val loggedToken = response.data as RequestGaochiAuthToken?
        AppLog.logError(
            "ConnectAppFragment",
            "Auth token request result: ${if (loggedToken?.requestUrl.isNullOrEmpty()) "empty" else "received"}"
        )
        val authToken = response.data as RequestGaochiAuthToken?
        val url = authToken?.requestUrl

        // Null data, a null URL or an empty URL stops here after the log line, with no event and
        // no navigation.
        if (url?.isNotEmpty() == true) {
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent.Builder()
            event.eventId = 86954
            event.pageName = "usercenter_link_health_app_detail"
            event.eventName = "usercenter_garmin_auth_url_result"
            event.putAttr(3, "link_health_app_type")
            event.eventType = EventType.IMPRESSION
            tracker.track(event)
            // The URL is passed as the authTokenResult string extra, and navigation starts from
            // the fragment's activity.
            FlooRouter.build("sigma://app/gaochi/auth")
                .withString("authTokenResult", url)
                .navigate(fragment.activity, null)
        }
    }
}
