/*
 * Exchanges an authorization code for an access token and reacts to the single response. invoke
 * runs the token request as a flow on the IO dispatcher, turns any thrown exception into a long
 * toast, and hands each emitted response to TokenResultCollector. On success the collector posts a
 * connect success event and tracks a link result of true. On failure it opens the error route with
 * the server message, sends a failed device-binding analytics event and tracks a link result of
 * false. The activity finishes after either branch, but if the request throws, only the toast
 * appears and the activity stays open.
 */
package auth.gaochi.web

import app.log.AppLog
import app.response.BaseResponse
import app.router2.FlooRouter
import app.screenshot.ScreenshotUtil
import chat.events.ConnectEventHelper
import com.hjq.toast.Toaster
import com.dorbevo.sigma.connect.activity.GaochiAuthorizationActivity
import com.dorbevo.sigma.connect.bean.args.ErrorDataArgs
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SECustomEventModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

/**
 * 成功流程的 Coroutine
 */
class AuthSuccessCoroutine(
    private val activity: GaochiAuthorizationActivity,
    private val authCode: String
) {
    private val connectProvider by activity.lazyDelegate

    suspend fun invoke() {
        val provider = connectProvider

        // 请求授权令牌并切换到指定调度器
        val flow = ScreenshotUtil.toFlow(provider.connectAuthApi.gaochiAccessToken(authCode))
            .flowOn(Dispatchers.IO)

        // 出错时弹出提示
        val safeFlow = flow
            .catch { Toaster.showLong(it.message) }

        // flowOn moves only the upstream request to IO, so the collector's emit, and with it the
        // routing and the finish call, runs in the caller's coroutine context; collect suspends
        // until the flow completes.
        safeFlow.collect(TokenResultCollector(activity))
    }

    class TokenResultCollector(
        private val activity: GaochiAuthorizationActivity
    ) : FlowCollector<BaseResponse<ThirdPartyAuthRespDto?>> {

        override suspend fun emit(value: BaseResponse<ThirdPartyAuthRespDto?>) {
            handleAuthResult(value)
        }

        /**
         * Both branches end in activity.finish, so any delivered response closes the screen; a
         * null data payload is only logged and does not change the branch, which depends solely on
         * the success flag.
         */
        suspend fun handleAuthResult(result: BaseResponse<ThirdPartyAuthRespDto?>) {
            AppLog.logError(activity.tag, "Auth token request result: ${result.data}")

            if (result.success) {
                ConnectEventHelper.postSuccess(null)
                TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                    this.pageName = "usercenter_link_health_apps"
                    this.eventType = EventType.IMPRESSION
                    this.eventName = "usercenter_link_result"
                    this.eventId = 84859
                    this.addIntEntry(3, "link_health_app_type")

                    this.addEntry(
                        "link_health_app_result",
                        "true"
                    )
                })
            } else {
                // The server message, which may be null, travels to the error page inside
                // ErrorDataArgs under the mavericks:arg key.
                FlooRouter.build("sigma://connect/app/error").withParcelable("mavericks:arg", ErrorDataArgs(1, result.msg)).navigate(false)
                val eventParams = JSONObject()
                eventParams.put("is_success", false)
                val eventModel = SECustomEventModel("device_binding_result", null, eventParams)
                SolarEngineManager.getInstance().track(eventModel)
                AppLog.logInfo("SolarEngineHelper", "trackDeviceBindingResult: isSuccess=false")
                TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                    this.pageName = "usercenter_link_health_apps"
                    this.eventType = EventType.IMPRESSION
                    this.eventName = "usercenter_link_result"
                    this.eventId = 84859
                    this.addIntEntry(3, "link_health_app_type")
                    this.addEntry(
                        "link_health_app_result",
                        "false"
                    )
                })
            }
            // This runs after both branches, so the activity closes whether the exchange succeeded
            // or failed.
            activity.finish()
        }
    }
}
