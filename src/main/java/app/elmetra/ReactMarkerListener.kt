/*
 * Reacts to React Native markers for one of two owners. For an FmpMonitor, the end of context
 * setup posts its timeout task; for an engine, the end of the business bundle run stamps the
 * reporter's third-stage start time once.
 */
package app.elmetra

import apm.ApmReporter
import app.rn.engine.XhsRNInstance
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants

// One listener type for two owners: kind 0 serves an FmpMonitor, any other kind an engine
class ReactMarkerListener(private val receiver: Any, private val kind: Int) :
    ReactMarker.MarkerListener {
    override fun logMarker(markerName: ReactMarkerConstants, tag: String?, instanceKey: Int) {
        when (kind) {
            0 -> {
                val monitor = receiver as FmpMonitor
                when (markerName) {
                    ReactMarkerConstants.SETUP_REACT_CONTEXT_END -> {
                        // Posting moves the task to the main thread, whatever thread logged the
                        // marker.
                        monitor.handler.post(monitor.timeoutRunnable)
                    }

                    else -> {}
                }
            }
            else -> {
                // Any non-zero kind must be given an XhsRNInstance, or this cast throws.
                val engine = receiver as XhsRNInstance
                when (markerName) {
                    ReactMarkerConstants.RUN_JS_BUNDLE_END -> {
                        val reporter = engine.userData
                        // pending is a once-only latch: the first matching bundle end sets it, so
                        // later ones skip the stamp.
                        if (reporter != null && tag == "/business.android.jsbundle.hbc" && !engine.pending) {
                            engine.pending = true
                            (reporter as ApmReporter).thirdStageStart = System.currentTimeMillis()
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
