/*
 * Sends an authorization code to the connect API and reports the outcome. sendAuthCode gets the
 * API from the activity's lazyDelegate and sends the code with the app id constant, wrapping the
 * call with ScreenshotUtil.toFlow. Thrown errors go to DispatchLambda, and each response goes to
 * HuaweiAuthResultCollector. The collector posts success or failure through ConnectEventHelper,
 * records a tracking event and finishes the activity in both cases.
 */
package auth.gaochi.web

import app.animation4.DispatchLambda
import app.log.AppLog
import app.response.BaseResponse
import app.screenshot.ScreenshotUtil
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import chat.events.ConnectEventHelper
import com.dorbevo.sigma.connect.activity.LoginFreeDeepLinkActivity
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import feature.connect.ConnectAuthProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class HuaweiSendAuthCodeJob(
    val activity: LoginFreeDeepLinkActivity,
    val authCode: String
) {

    companion object {
        private const val AGC_HUAWEI_APP_ID = "HUAWEI_APP_ID_PLACEHOLDER"
    }

    /**
     * Unlike GarminHandleSuccessJob there is no flowOn and no lifecycleScope relaunch. The
     * request, the posting and finish all run in the context of the calling coroutine.
     */
    suspend fun sendAuthCode() {
        val apiCall = (activity.lazyDelegate.value as ConnectAuthProvider)
            .connectAuthApi
            .requestHuaweiAuthToken(authCode, AGC_HUAWEI_APP_ID)
        // After an upstream throw, catch completes the flow, so the collector and its finish never
        // run on that path.
        ScreenshotUtil.toFlow(apiCall).catch { DispatchLambda(activity, 14).invoke(it) }
            .collect(HuaweiAuthResultCollector(activity))
    }

    class HuaweiAuthResultCollector(
        val activity: LoginFreeDeepLinkActivity
    ) : FlowCollector<BaseResponse<ThirdPartyAuthRespDto>> {

        override suspend fun emit(value: BaseResponse<ThirdPartyAuthRespDto>) {
            handleAuthResult(value)
        }

        suspend fun handleAuthResult(result: BaseResponse<ThirdPartyAuthRespDto>) {
            AppLog.logError(activity.tag, "Auth token request result: ${result.data}")
            if (result.success) {
                // Posts the response data as it is, possibly null, instead of rebuilding a dto.
                ConnectEventHelper.postSuccess(result.data)
                TrackerFactory.getTracker().let {
                    val trackEvent =
                        TrackEvent2.EventBuilder().apply {
                            eventId = 84859
                            pageName = "usercenter_link_health_apps"
                            eventName = "usercenter_link_result"
                            eventType = EventType.IMPRESSION
                            putInt(4, "link_health_app_type")
                            putString("link_health_app_result", "true")
                        }
                    it.track(trackEvent)
                }
            } else {
                // result.msg is passed with no localized fallback.
                ConnectEventHelper.postFail(result.msg)
                TrackerFactory.getTracker().let {
                    val trackEvent =
                        TrackEvent2.EventBuilder().apply {
                            eventId = 84859
                            pageName = "usercenter_link_health_apps"
                            eventName = "usercenter_link_result"
                            eventType = EventType.IMPRESSION
                            putInt(4, "link_health_app_type")
                            putString("link_health_app_result", "false")
                        }
                    it.track(trackEvent)
                }
            }
            // Runs after either branch, once the event has been posted and tracked.
            activity.finish()
        }
    }
         }
