/*
 * Background task that stops the running frame monitor and clears the scene recorded in
 * FrameMonitorConfig.
 */
package app.reactnative3

import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.task.ThreadNamingRunnable
import com.tencent.matrix.trace.tracer.framemonitor.FrameMonitor

internal class StopFrameMonitorTask constructor(private val callback: ResultListener2?,
                                                private val sceneType: String?,
                                                private val force: Boolean) : ThreadNamingRunnable("RNFrameMonitor") {
    
    override fun execute() {
        // An empty scene means no monitor is running, reported as "empty".
        if (FrameMonitorConfig.sceneType.isEmpty()) {
            AppLog.logError("RNFrameMonitor", "There is no frame monitor running!")
            callback?.onResult(NativeResult(0, null, "empty"))
            return
        }
        // Without force, only the running scene can be stopped. For example, with "feed" running,
        // stopping "detail" reports "mismatch". With force, any running scene stops.
        if (FrameMonitorConfig.sceneType != sceneType && !force) {
            AppLog.logDebug("RNFrameMonitor", "sceneType not match! ignore sceneType:" + sceneType)
            callback?.onResult(NativeResult(0, null, "mismatch"))
            return
        }
        FrameMonitor.getInstance().stop(FrameMonitorConfig.TAG, emptyMap())
        // Clearing enabled and sceneType lets a later start begin fresh, and makes later stops
        // report "empty".
        FrameMonitorConfig.enabled = false
        FrameMonitorConfig.sceneType = ""
        callback?.onResult(NativeResult(0, null, "success"))
    }
}
