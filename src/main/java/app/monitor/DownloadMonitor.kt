/*
 * Times one download-and-unzip flow with elapsedRealtime stamps and flushes SellaVel's "download"
 * callback as steps complete. startFlow must run first, because recordEvent and flush do nothing
 * until a "downloadStart" stamp exists. Monitors live in a shared concurrent registry. A monitor
 * drops its downloadUrl entry from the registry when the flow is flushed, hits an unknown event,
 * or gets an error message.
 */
package app.monitor

import android.os.SystemClock
import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.SellaVel
import java.util.concurrent.ConcurrentHashMap

class DownloadMonitor(flowKey: String, flowType: String, val downloadUrl: String) : EventSink {
    /**
     * Maps each event name to its elapsedRealtime millis, and the presence of "downloadStart"
     * marks an open flow.
     */
    val timestamps = mutableMapOf<String, Long>()

    /**
     * This is resolved on every access, so a callback registered later is picked up. It is null
     * when none is registered.
     */
    val downloadListener: EventSink?
        get() = SellaVel.getInstance().monitorCallbacks["download"]

    override fun recordEvent(event: String, errorMessage: String) {
        val flowEvent = timestamps["downloadStart"] ?: return
        timestamps[event] = SystemClock.elapsedRealtime()
        // Pairs each event with the earlier step it is measured from; for example, zipFailed pairs
        // with downloadSuccess.
        val renderStartEvent = when (event) {
            "downloadSuccess" -> "downloadStart"
            "downloadFailed" -> "downloadStart"
            "zipSuccess" -> "downloadSuccess"
            "zipFailed" -> "downloadSuccess"
            else -> "unKnown"
        }
        // 出异常了重置缓存
        if (renderStartEvent == "unKnown") {
            timestamps.clear()
            flowRegistry.remove(downloadUrl)
            return
        }
        val startTime = timestamps[renderStartEvent]
        // If the paired step was never stamped, for example zipSuccess without downloadSuccess, no
        // callback fires.
        if (startTime != null) {
            downloadListener?.flush()
            if (event == "downloadSuccess" || event == "downloadFailed") {
                downloadListener?.flush()
            }
        }
        // A non-empty error ends the flow even after a known event, so a later flush finds no
        // start and returns.
        if (errorMessage.isNotEmpty()) {
            timestamps.clear()
            flowRegistry.remove(downloadUrl)
        }
    }

    override fun flush() {
        // Acts only on an open flow. It then resets the stamps and the registry entry so that
        // startFlow can begin again.
        val flowEvent = timestamps["downloadStart"] ?: return
        val value = SystemClock.elapsedRealtime() - flowEvent
        downloadListener?.flush()
        timestamps.clear()
        flowRegistry.remove(downloadUrl)
    }

    fun startFlow() {
        // A second start while a flow is open is logged and ignored, which keeps the first start
        // time.
        if (timestamps.containsKey("downloadStart")) {
            val logTask = DslDebugTask("DownloadMonitor", throwable = null) {
                "downloadUrl $downloadUrl has unfinished flow , this flow not consume"
            }
            // When DslLogger is enabled the log task runs in the background; otherwise it runs
            // inline on the caller's thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            return
        }
        timestamps["downloadStart"] = SystemClock.elapsedRealtime()
    }

    /**
     * Looks up a monitor in the shared registry by key and returns null when it is absent.
     */
    object FlowRegistry {
        fun findFlow(flowKey: String): EventSink? {
            return flowRegistry[flowKey]
        }
    }

    companion object {
        val flowRegistry = ConcurrentHashMap<String, DownloadMonitor>()
    }
}
