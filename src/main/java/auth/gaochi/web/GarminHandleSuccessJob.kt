/*
 * Exchanges an OAuth token and verifier for an authorization result, then turns that result into
 * app events. handleSuccess gets the API from the activity's lazyDelegate and wraps the call with
 * ScreenshotUtil.toFlow. The upstream work runs on Dispatchers.IO, any thrown error becomes a long
 * toast, and each emitted response goes to AuthResultCollector. The collector logs the response
 * and records tracking events. On the activity's lifecycleScope it then posts success or failure
 * through ConnectEventHelper and finishes the activity.
 */
package auth.gaochi.web

import androidx.lifecycle.lifecycleScope
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.resources.LanguageManager
import app.response.BaseResponse
import app.screenshot.ScreenshotUtil
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import chat.events.ConnectEventHelper
import com.hjq.toast.Toaster
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.activity.GarminAuthorizationActivity
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SECustomEventModel
import feature.connect.ConnectAuthProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * GarminWebViewClient builds this job from the redirect URL, passing the oauth_verifier query
 * value as oauthVerifier.
 */
class GarminHandleSuccessJob(
    val activity: GarminAuthorizationActivity,
    val oauthToken: String,
    val oauthVerifier: String
) {

    /**
     * flowOn moves only the upstream API call to IO, while catch and the collector run in the
     * caller's context. When the call throws, catch shows the toast and completes the flow, so the
     * collector never runs and this path does not finish the activity.
     */
    suspend fun handleSuccess() {
        ScreenshotUtil.toFlow(
            (activity.lazyDelegate.value as ConnectAuthProvider)
                .connectAuthApi
                .accessAuthToken(oauthToken, oauthVerifier)
        ).flowOn(Dispatchers.IO)
            .catch { Toaster.showLong(it.message) }
            .collect(AuthResultCollector(activity))
    }

    /**
     * Sends each emitted response straight to handleAuthResult; the activity is kept for its tag,
     * lifecycleScope and finish.
     */
    class AuthResultCollector(
        val activity: GarminAuthorizationActivity
    ) : FlowCollector<BaseResponse<ThirdPartyAuthRespDto>> {

        override suspend fun emit(value: BaseResponse<ThirdPartyAuthRespDto>) {
            handleAuthResult(value)
        }

        suspend fun handleAuthResult(result: BaseResponse<ThirdPartyAuthRespDto>) {
            // Logs at error level on both outcomes; a failed response with no data logs "null".
            AppLog.logError(activity.tag, "Auth token request result: ${result.data}")

            if (result.success) {
                // Only warnInfo is copied into a new dto, so null data still yields a dto, with a
                // null warnInfo.
                val warnInfo = result.data?.warnInfo
                val tipData = ThirdPartyAuthRespDto(warnInfo)

                // Success and failure send the same event id, page and name; only
                // link_health_app_result differs, "true" versus "false".
                TrackerFactory.getTracker().let {
                    val trackEvent =
                        TrackEvent2.EventBuilder().apply {
                            eventId = 84859
                            pageName = "usercenter_link_health_apps"
                            eventName = "usercenter_link_result"
                            eventType = EventType.IMPRESSION
                            putInt(2, "link_health_app_type")
                            putString("link_health_app_result", "true")
                        }
                    it.track(trackEvent)
                }
                // Launched on lifecycleScope, so the event is posted before finish, and nothing
                // runs if the activity's lifecycle is already destroyed.
                activity.lifecycleScope.launch {
                    ConnectEventHelper.postSuccess(tipData)
                    activity.finish()
                }
            } else {
                // Log failure event to SolarEngine
                val eventData = JSONObject()
                eventData.put("is_success", false)
                val event = SECustomEventModel("device_binding_result", null, eventData)
                SolarEngineManager.getInstance().track(event)
                // Uses a fixed tag rather than activity.tag.
                AppLog.logInfo("SolarEngineHelper", "trackDeviceBindingResult: isSuccess=false")

                TrackerFactory.getTracker().let {
                    val trackEvent =
                        TrackEvent2.EventBuilder().apply {
                            eventId = 84859
                            pageName = "usercenter_link_health_apps"
                            eventName = "usercenter_link_result"
                            eventType = EventType.IMPRESSION
                            putInt(2, "link_health_app_type")
                            putString("link_health_app_result", "false")
                        }
                    it.track(trackEvent)
                }
                activity.lifecycleScope.launch {
                    // The server message wins whenever it is non-null, even if empty; the
                    // localized text is used only for a null msg.
                    val errorMessage = result.msg ?: LanguageManager.getLocalizedString(R.string.dataSync_authFullContent)
                    ConnectEventHelper.postFail(errorMessage)
                    activity.finish()
                }
            }
        }
    }

}
