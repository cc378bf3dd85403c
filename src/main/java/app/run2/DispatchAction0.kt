/*
 * Packs three deferred actions into one no-argument function, chosen by kind: 0 validates and
 * sends an event, 1 fades in district polygons again, and any other kind closes an activity once.
 * Receiver, argument and extra are cast for each kind, so a kind paired with the wrong payload
 * throws ClassCastException when invoked.
 */
package app.run2

import app.log.AppLog
import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import tracking.EventEnvelope
import com.gyf.immersionbar.ImmersionBar
import app.map.polygon.CaptureMode
import app.map.polygon.MapDelegate
import app.callaren.RegionLevel
import kotlin.jvm.internal.Ref

// Runs one of several deferred actions, selected by kind.
public final class DispatchAction0(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
    val extra: Any?,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
        0 -> {
        (receiver as RunFlowDispatcher).validateAndSend(argument as EventEnvelope, extra as RunObservabilityConfigSnapshot)
        Unit
        }
        1 -> {
        val delegate = receiver as MapDelegate
        val mode = argument as CaptureMode
        val onDone = extra as () -> Unit
        // Clears the job flag, then fades in as many polygons as districtPolygons currently holds.
        delegate.districtJobFlag = null
        delegate.fadeInPolygons(mode, delegate.districtPolygons.size, RegionLevel.DISTRICT, onDone)
        Unit
        }
        else -> {
        val finished = receiver as Ref.BooleanRef
        val it = argument as AppCompatActivity
        val dialog = extra as Dialog?
        if (!finished.element) {
          finished.element = true
          // Suppresses the transition animation; a failed dismiss is logged and finish still runs.
          it.overridePendingTransition(0, 0)
          if (dialog != null) {
              try {
                ImmersionBar.destroy(it, dialog)
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
              } catch (u: Exception) {
                AppLog.logError(
                    "StaticImageRenderer",
                    "dismiss failed: ${u.message}",
                    u,
                )
              }
          }
          it.finish()
        }
        Unit
        }
        }
    }
}
