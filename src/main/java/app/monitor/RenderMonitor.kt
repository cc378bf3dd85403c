/*
 * Times a template render in phases using elapsedRealtime stamps: parsing, node and view creation,
 * and view display. Each measured phase goes to reportEvent, which logs it and then either queues
 * a CacheLogReport or flushes the "render" callback directly, depending on
 * RenderOptFlags.OPT_ENABLED. flush adds the stored parse and show durations into a final
 * renderFinished report. The timestamps map is the only shared state, and it holds start times
 * plus durations for the two finish events.
 */
package app.monitor

import android.os.SystemClock
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.RenderOptFlags
import com.lorvodex.android.sellavel.SellaVel
import org.json.JSONObject

class RenderMonitor(
    val templateId: String,
    val version: String,
    val evalOption: Int,
    val renderType: Int
) :
    EventSink {
    /**
     * Values are elapsedRealtime millis, except parseTemplateFinish and viewShowFinish, which hold
     * durations. parseTemplateStart must be put here directly, because recordEvent measures
     * nothing else until it exists.
     */
    val timestamps = mutableMapOf<String, Long>()
    /**
     * Read once per monitor, and used by reportEvent to choose a queued CacheLogReport or a direct
     * listener flush.
     */
    val cacheLogEnabled = RenderOptFlags.OPT_ENABLED

    val renderListener: EventSink?
        get() = SellaVel.getInstance().monitorCallbacks["render"]

    override fun recordEvent(event: String, errorMessage: String) {
        val now = SystemClock.elapsedRealtime()
        // For example, a start at 1000 and now at 1250 stores and reports 250. viewShowStart is
        // reported first with a duration of 0.
        if (event == "viewShowFinish") {
            val viewShowStartTime = timestamps["viewShowStart"] ?: return
            val timeCost = now - viewShowStartTime
            timestamps[event] = timeCost
            reportEvent(0, "viewShowStart", "")
            reportEvent(timeCost, event, "")
            return
        }
        if (event == "parseTemplateFinish") {
            val viewCreateSuccessTime = timestamps["parseTemplateStart"] ?: return
            val timeCost = now - viewCreateSuccessTime
            timestamps[event] = timeCost
            //上报解析完成
            reportEvent(timeCost, event, "")
            return
        }
        // viewShowStart is stamped whether or not parse start exists, and it is reported only when
        // viewShowFinish arrives.
        if (event == "viewShowStart") {
            timestamps[event] = now
            return
        }
        val parseTemplateStartTime = timestamps["parseTemplateStart"] ?: return
        timestamps[event] = now
        // viewCreateSuccess is measured from nodeCreateSuccess, and both node events are measured
        // from parse start.
        val renderStartEvent = when (event) {
            "viewCreateSuccess" -> "nodeCreateSuccess"
            "nodeCreateFailed" -> "parseTemplateStart"
            "nodeCreateSuccess" -> "parseTemplateStart"
            else -> "unKnown"
        }
        // 出异常了重置缓存
        if (renderStartEvent == "unKnown") {
            timestamps.clear()
            return
        }
        // For example, viewCreateSuccess without a prior nodeCreateSuccess is stamped but not
        // reported.
        val startTime = timestamps[renderStartEvent] ?: return
        //视图创建日志上报
        reportEvent(now - startTime, event, errorMessage)
    }

    override fun flush() {
        // Needs both finish durations; for example, 40 ms of parsing plus 250 ms of showing
        // reports 290. The stamps are not cleared here, so a second flush reports again.
        val cost1 = timestamps["parseTemplateFinish"] ?: return
        val cost2 = timestamps["viewShowFinish"] ?: return
        val value = cost1 + cost2
        //整个渲染流程结束
        reportEvent(value, "renderFinished", "")
    }

    fun reportEvent(duration: Long, event: String, errorMessage: String) {
        val logTask = DslInfoTask("RenderMonitor", null, RenderEventLog(this, event, duration, errorMessage))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(logTask)
        } else {
            logTask.invoke()
        }
        // 是否需要缓存日志
        val cacheLogObject = JSONObject().apply {
            put("cacheLogOpt", cacheLogEnabled)
        }
        // With caching on, the listener flush happens later in a background task; otherwise it
        // runs now on the caller's thread.
        if (cacheLogEnabled) {
            MainThreadDispatcher.runInBackground(
                CacheLogReport(
                    this, event,
                    duration,
                    errorMessage,
                    cacheLogObject
                )
            )
        } else {
            renderListener?.let {
                cacheLogObject.toString()
                it.flush()
            }
        }
    }

    companion object {
        /**
         * Reports with an empty error message.
         */
        fun reportSimple(monitor: RenderMonitor, event: String, duration: Long) {
            monitor.reportEvent(duration, event, "")
        }
    }
}
