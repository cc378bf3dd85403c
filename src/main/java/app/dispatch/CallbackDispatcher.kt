/*
 * Acts as a one-argument function whose behaviour is fixed by the constructor's index. invoke
 * casts the argument to the type the chosen branch expects. Some branches return a modified copy
 * of a state or record, and others return a predicate result, a formatted string or a number. The
 * rest apply drawing or layer settings, or log and track events, and then return Unit. The only
 * state is callbackIndex, so one instance always runs the same branch.
 */
package app.dispatch

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import app.interceptor.HostRewriteInterceptor
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.resources.LanguageManager
import app.ui.state.ListItem
import app.voice3.VoiceManager
import chat.RecommendItem
import com.hjq.permissions.permission.base.IPermission
import com.dorbevo.sigma.account.state.SelectGenderState
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.rungame.state.WithdrawSchoolState
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SECustomEventModel
import httpclient.XYOkHttpClientBuilder
import org.json.JSONObject
import com.airbnb.mvrx.Success
import run.recovery.store.BatchState
import run.recovery.store.DeliveryState
import run.recovery.store.RunCadenceBatch
import run.recovery.store.RunGpsBatch
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

/**
 * Runs one of several small callbacks, chosen by [callbackIndex].
 */
class CallbackDispatcher(val callbackIndex: Int) : (Any?) -> Any? {
    /**
     * Every cast is unchecked, so passing an argument of the wrong type for the index throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (callbackIndex) {
            0 -> (p1 as IPermission).getPermissionName()
            // Returns a new record with rejectCount raised by one, for example 2 becomes 3, and
            // leaves all other fields unchanged.
            1 -> (p1 as PermissionRecord).copy(rejectCount = (p1 as PermissionRecord).rejectCount + 1)
            2 -> p1 as TrackEvent2.EventBuilder
            // Zero-pads each byte to two lowercase hex digits: 10 gives "0a", and a negative byte
            // such as -1 gives "ff".
            3 -> "%02x".format(p1 as Byte)
            4 -> Unit
            5 -> Unit
            6 -> {
                AppLog.logDebug("AvatarEditFragment", "progress: ${p1 as Double}")
            }
            7 -> (p1 as SelectGenderState).let { s1 ->
                s1.copy(genderList = s1.genderList.map { m -> m.copy(isSelected = false, alpha = 1.0f) })
            }
            8 -> Unit
            9 -> {
                (p1 as XYOkHttpClientBuilder).interceptors.add(HostRewriteInterceptor())
                Unit
            }
            10 -> (p1 as ListItem) is RecommendItem
            11 -> (p1 as ContentDrawScope).let { s1 ->
                s1.drawContent()
                s1.drawRect(
                    brush = androidx.compose.ui.graphics.Brush.horizontalGradient(
                        0f to Color.Black,
                        0.7f to Color.Black,
                        1f to Color.Transparent,
                    ),
                    blendMode = BlendMode.DstIn,
                )
            }
            12 -> Unit
            // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
            13 -> (p1 as Int) / 2
            14 -> (p1 as GraphicsLayerScope).let { s1 ->
                s1.compositingStrategy = CompositingStrategy.Offscreen
            }
            15 -> (p1 as CommonConnectState).let { s1 ->
                val properties = JSONObject()
                properties.put("is_success", false)
                val model = SECustomEventModel("device_binding_result", null, properties)
                SolarEngineManager.getInstance().track(model)
                AppLog.logInfo("SolarEngineHelper", "trackDeviceBindingResult: isSuccess=false")
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent2.EventBuilder()
                event.eventId = 84859
                event.pageName = "usercenter_link_health_apps"
                event.eventName = "usercenter_link_result"
                event.eventType = EventType.IMPRESSION
                event.addParam(s1.type, "link_health_app_type")
                event.addAttribute("link_health_app_result", "false")
                tracker.track(event)
                Unit
            }
            16 -> (p1 as CommonConnectState).let { s1 ->
                s1.initConnect != s1.isConnected
            }
            17 -> (p1 as SamsungHealthAuthorizationState).copy(isLoading = true)
            18 -> (p1 as CommonConnectState).copy(isLoading = false)
            19 -> (p1 as CommonConnectState).copy(isLoading = false)
            20 -> (p1 as CommonConnectState).copy(syncNumber = -1)
            21 -> (p1 as DataImportState).let { s1 ->
                s1.copy(isRequestNotificationPermission = true)
            }
            22 -> Unit
            23 -> LanguageManager.getLocalizedString(p1 as Int)
            24 -> (p1 as LordeVioState).let { s1 ->
                (s1.routeCardList as? Success<*>)?.invoke()
            }
            25 -> Unit
            26 -> (p1 as RunCadenceBatch).let { it1 ->
                it1.state != BatchState.ACKED && it1.state != BatchState.UNKNOWN
            }
            27 -> (p1 as RunGpsBatch).let { it1 ->
                it1.state != DeliveryState.ACKED
            }
            // Marks the withdrawal as loaded and successful and clears any earlier error.
            28 -> (p1 as WithdrawSchoolState).copy(isLoading = false, errorMessage = null, isLoaded = true, isWithdrawSuccess = true)
            else -> {
                // Handles every index outside 0..28, including negative ones, by treating the
                // argument as a Throwable and ending playback as failed.
                AppLog.logError("VoiceManager", "initForSettings: 播放器错误: " + (p1 as Throwable).message)
                VoiceManager.onPlaybackComplete(success = false)
                Unit
            }
        }
    }
}
