/*
 * Records a click event, then requests an auth token and hands each response to
 * GaoChiAuthTokenCollector, which decides whether to route to the auth page.
 */
package app.connect.listener

import app.zalnoren.proto.EventType
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import app.network6.NetworkStatsCollector
import kotlinx.coroutines.CoroutineScope
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

/** 上报点击事件，请求授权令牌并跳转授权页 */
class GaoChiGoToAuthPageCollector(
    private val fragment: GaoChiConnectFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tracker = TrackerFactory.getTracker()
        val event = TrackEvent.Builder()
        event.eventId = 84856
        event.pageName = "usercenter_link_health_apps"
        event.eventName = "usercenter_link_detail_go"
        event.eventType = EventType.CLICK
        event.putAttr(3, "link_health_app_type")
        tracker.track(event)

        val tokenFlow = NetworkStatsCollector.wrapFlow(fragment.viewModel.repository.connectAuthApi.requestGaochiAuthToken(), null)
        // collect suspends until the token flow completes, so the request and any routing finish
        // within this one call.
        tokenFlow.collect(GaoChiAuthTokenCollector(fragment))
    }
}
