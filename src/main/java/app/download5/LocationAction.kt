/*
 * Holds five unrelated callbacks in one Function0, where the kind field chooses the branch that
 * invoke runs. The three untyped args are cast to whatever that branch expects, so the args must
 * match the kind or the cast throws ClassCastException. Kind 0 turns the location permission and
 * location-service state into a PermissionResult, reports it through LocationPermTracker, and then
 * runs an optional follow-up. The other branches dismiss a popup once, forward a check-in click,
 * fade in country polygons, or record a first-callback event once. Any other kind sends an
 * accuracy tracking event built from a session and a snapshot map.
 */
package app.download5

import android.content.Context
import android.os.Build
import android.widget.FrameLayout
import app.chart.model.RichContent
import app.chat.midautumn.PopupListenerHolder
import app.log.AppLog
import app.map.polygon.CaptureMode
import app.map.polygon.MapDelegate
import app.callaren.RegionLevel
import pace.PayloadChunker
import app.recovery.RunEvent
import run.recovery.store.RunRecoverySession
import app.permission2.PermissionUtils
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import settings.SystemSettings
import app.account3.AccountManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * kind selects the branch in invoke, and arg1..arg3 hold that branch's inputs in a fixed order per
 * kind; a null passed where a branch casts to a non-null type throws when invoke runs.
 */
class LocationAction(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        val arg1 = arg1
        val arg2 = arg2
        val arg3 = arg3
        return when (kind) {
            0 -> {
                val currentRequest = arg1 as DownloadPool<*, *>
                val context = arg2 as Context
                val remainingCallbacks = arg3 as Function0<*>?

                val result = when {
                    // Coarse granted without fine means only approximate location was allowed, and
                    // this case is checked first on every SDK level, so it gives DENIED_PRECISE
                    // before any other test.
                    PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION") &&
                            !PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") -> {
                        PermissionResult.DENIED_PRECISE
                    }
                    // From Android 12 (S) both fine and coarse must be held, or the result is
                    // DENIED_PERMISSION; after that, location services being off gives DENIED_GPS.
                    // Example: fine and coarse granted but location off gives DENIED_GPS.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                        if (!PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") ||
                            !PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION")
                        ) {
                            PermissionResult.DENIED_PERMISSION
                        } else if (!SystemSettings.isLocationEnabled(context)) {
                            PermissionResult.DENIED_GPS
                        } else {
                            PermissionResult.GRANTED
                        }
                    }
                    // Below S only fine location is checked here, because the coarse-only case was
                    // already caught by the first branch.
                    !PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") -> {
                        PermissionResult.DENIED_PERMISSION
                    }
                    !SystemSettings.isLocationEnabled(context) -> {
                        PermissionResult.DENIED_GPS
                    }
                    else -> PermissionResult.GRANTED
                }

                // The final result is reported before the follow-up callback runs, and a null
                // callback is skipped.
                LocationPermTracker.reportFinalResult(currentRequest, result)
                remainingCallbacks?.invoke()
                Unit
            }
            1 -> {
                val isDismissing = arg1 as Ref.BooleanRef
                val popupController = arg2 as PopupListenerHolder
                val callback = arg3 as Function0<*>

                // The shared BooleanRef makes dismiss and callback run at most once per flag,
                // however often this action is invoked.
                if (!isDismissing.element) {
                    isDismissing.element = true
                    popupController.dismiss()
                    callback.invoke()
                }
                Unit
            }
            2 -> {
                val selfRef = arg1 as RichContentBlockView
                val view     = arg2 as FrameLayout
                val content  = arg3 as RichContent
                RichContentBlockView.Companion
                // The value of onBlockClick becomes what invoke returns for this kind.
                selfRef.onBlockClick(RichContentBlockView.BlockEvent.CheckIn(view, content))
            }
            3 -> {
                val selfRef = arg1 as MapDelegate
                val mode    = arg2 as CaptureMode
                val callback = arg3 as () -> Unit

                // The count passed is the size of countryPolygons at the moment invoke runs,
                // always with RegionLevel.COUNTRY; the callback is handed on to fadeInPolygons.
                val polygons = selfRef.countryPolygons
                selfRef.fadeInPolygons(mode, polygons.size, RegionLevel.COUNTRY, callback)
            }
            4 -> {
                val sessionLoop = arg1 as AtomicBoolean
                val engine = arg2 as RunSessionEngine
                val session   = arg3 as RunRecoverySession
                // compareAndSet(false, true) succeeds for exactly one caller, even across threads,
                // so FIRST_CALLBACK is recorded once per AtomicBoolean and later invokes do
                // nothing.
                if (sessionLoop.compareAndSet(false, true)) {
                    engine.recordEvent(session, RunEvent.FIRST_CALLBACK)
                }
                Unit
            }
            else -> {
                val previousSession = arg1 as PayloadChunker
                val currentSession = arg2 as PayloadChunker.Session
                val snapshot = arg3 as Map<Any?, Any?>

                // Any Throwable raised inside this block is caught and logged by class name only.
                // That includes a ClassCastException from a snapshot key or value that is not a
                // String, so a failed report does not reach the caller.
                try {
                    val event = TrackerEventDetail.Builder()
                    event.eventCode = "running_algorithm_detail"
                    event.setSampleRate(1.0)
                    event.addAttribute("user_id", AccountManager.getUserId2())
                    event.addAttribute("note_id", currentSession.noteId)
                    event.addAttribute("gps_v2_report_enabled", currentSession.gpsReportEnabled.toString())
                    event.addAttribute("gps_v2_use_enabled", currentSession.gpsUseEnabled.toString())
                    event.addAttribute("pace_v2_report_enabled", currentSession.paceReportEnabled.toString())
                    event.addAttribute("pace_v2_use_enabled", currentSession.paceUseEnabled.toString())
                    // Snapshot entries are added after the fixed session attributes, in the map's
                    // iteration order.
                    for ((key, value) in snapshot) {
                        event.addAttribute(key as String, value as String)
                    }
                    TrackerManager.instance.report(event)
                    // Success is logged only after report returns, and the log lists the snapshot
                    // keys.
                    AppLog.logInfo("RunningAccuracyApm", "report success fields=${snapshot.keys.joinToString()}")
                } catch (error: Throwable) {
                    AppLog.logWarn("RunningAccuracyApm", "running accuracy APM failed: ${error.javaClass.simpleName}")
                }
                Unit
            }
        }
    }
}
