/*
 * Per-report-key monitoring state: a tracker over the key's LCP monitors, a main-thread handler,
 * and a timeout task that markerListener posts when React context setup ends.
 */
package app.elmetra

import android.os.Handler
import android.os.Looper
import androidx.activity.TargetActionTask
import com.facebook.react.bridge.ReactMarker

class FmpMonitor(
    val reportKey: String,
    val fmpConfig: String,
) : AutoCloseable {
    val monitorTracker = GuardedIdentitySet(MonitorFinder(this), FmpEnabledReader, FmpEnabledSetter)
    @JvmField var listening = false
    val handler = Handler(Looper.getMainLooper())
    val timeoutRunnable = TargetActionTask(this, 14)
    @JvmField val markerListener: ReactMarker.MarkerListener = ReactMarkerListener(this, 0)

    override fun close() {
        // The flag makes a second close skip listener removal.
        if (listening) {
            ReactMarker.removeListener(markerListener)
            listening = false
        }
        handler.removeCallbacks(timeoutRunnable)
        monitorTracker.close()
    }
}
