/*
 * Collects timing and outcome data for one template render and sends it as a "dsl_template_render"
 * track event. Callers begin with startParse; markStage then records stage times and derives
 * costs, while putExtraInfo and putSubStage add context, all kept in shared concurrent maps.
 * reportError, reportFailure and onJsRenderEnd each call reportData and then clearStats.
 * reportData adds identifying fields, logs a snapshot, builds the outgoing map with buildReportMap
 * and hands it to the JS bridge, sending any failure to RenderErrorMonitor with code -1017.
 */
package app.monitor

import com.google.gson.Gson
import com.lorvodex.android.sellavel.SellaVel
import app.config2.DslExpUtils
import app.config2.RenderOptFlags
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import render.SafeNumberParser
import java.util.concurrent.ConcurrentHashMap

class DslPerfMonitor(
    val templateId: String,
    val version: String,
    val templateDir: String,
    val evalOpt2456: Int,
    val renderType: Int,
    val dslRenderCost: String,
    val errorMsgDetails: String,
    val bizName: String,
    val isPreset: Boolean,
    val reuseOpt: Boolean,
    val oldTemplate: Boolean
) {

    /**
     * Reported as wait_ui_thread_cost only when renderType is not 0; for renderType 0 that value
     * is derived from stage costs.
     */
    var uiWaitCost: Long=0L

    /** Reported with the extra info: how the view cache served this render (0-3). */
    var viewCacheType: Int
        get() = extraInfo["view_cache_type"] as? Int ?: 0
        set(value) { extraInfo["view_cache_type"] = value }

    /** Reported with the extra info: the render path taken. */
    var renderMode: Int
        get() = extraInfo["render_mode"] as? Int ?: 0
        set(value) { extraInfo["render_mode"] = value }

    /** Reported with the extra info: whether the render has a JS scope. */
    var hasScope: Boolean
        get() = extraInfo["has_scope"] == true
        set(value) { extraInfo["has_scope"] = value }

    companion object {

        /**
         * Looks the id up in the template versions, splits the value on commas, trims each part
         * and returns the first part starting with "cny"; for example "base, cny_v2" yields
         * "cny_v2". Null, empty or "unknown" input, a missing entry or no matching part all give
         * null.
         */
        fun findCnyCurrency(defCny: String?): String? {
            if (defCny.isNullOrEmpty() || defCny == "unknown") {
                return null
            }
            val cnyCurrencyName = SellaVel.getInstance().templateVersions[defCny]
            if (cnyCurrencyName.isNullOrEmpty()) {
                return null
            }
            val cnyCurrencyNames = cnyCurrencyName.split(",").map { it.trim() }
            cnyCurrencyNames.firstOrNull { it.startsWith("cny") }?.let {
                return it
            }
            return null
        }
    }

    /**
     * The details stored here win over the constructor's errorMsgDetails in buildReportMap when
     * they are non-empty.
     */
    fun reportError(errorCode: Int, errorMsg: String, errorMsgDetails: String = "") {
        stats["error_code"] = errorCode
        stats["error_msg"] = errorMsg
        stats["error_msg_details"] = errorMsgDetails
        stats["success"] = 0
        reportData()
        clearStats()
    }

    var ready: Boolean = false
    var jsFinished: Boolean = false
    @JvmField
    val stats = ConcurrentHashMap<String, Any>()
    /**
     * markStage ignores ordinary stages until startParse has stored parse_start_time here.
     */
    @JvmField
    val timestamps = ConcurrentHashMap<String, Long>()
    val extraInfo = ConcurrentHashMap<String, Any>()
    val opts = ConcurrentHashMap<String, Any>()
    val subStageDetails = ConcurrentHashMap<String, Any>()
    /**
     * Chooses whether reportData sends the track event on a background task or inline.
     */
    val cacheLogOpt: Boolean = RenderOptFlags.OPT_ENABLED
    var evalOpt2478: Int = -1
    var logOpt=1
    /**
     * Derives costs from predecessor stages: parse start to node_create_time gives
     * node_create_cost, and node_create_time to view_create_time gives view_create_cost. For
     * example, a parse start at 1000, node creation at 1040 and view creation at 1100 give costs
     * of 40 and 60.
     */
    fun markStage(stageName: String) {
        val now = System.currentTimeMillis()
        when (stageName) {
            "view_show_start_time" -> {
                stats[stageName] = now
            }
            "view_show_end_time" -> {
                stats[stageName] = now
                val startTime = stats["view_show_start_time"] as? Long ?: return
                stats["view_show_cost"] = now - startTime
                // layout_cost is measured from the window-attach time in extraInfo, and only when
                // that time is a Long.
                val attachedWindowTime = extraInfo["attached_window_time"]
                if (attachedWindowTime is Long) {
                    subStageDetails["layout_cost"] = now - attachedWindowTime
                }
            }
            "parse_end_time" -> {
                stats[stageName] = now
                val startTime = stats["parse_start_time"] as? Long ?: return
                stats["parse_template_cost"] = now - startTime
                // Parse end counts as success and sets the end stage, but nothing is reported yet.
                stats["success"] = 1
                putExtraInfo("parse_template_end", "end_stage")
            }
            else -> {
                if (timestamps["parse_start_time"] == null) {
                    return
                }
                timestamps[stageName] = now
                val key = when (stageName) {
                    "view_create_time" -> "node_create_time"
                    "node_create_time" -> "parse_start_time"
                    else -> "unKnown"
                }

                // Any other name, including parse_start_time itself, wipes stats and timestamps,
                // so the async schedule times read by reportData cannot be recorded through this
                // method.
                if (key == "unKnown") {
                    clearStats()
                    return
                }

                val startTime = timestamps[key] ?: return
                when (stageName) {
                    "node_create_time" -> {
                        stats["node_create_cost"] = now - startTime
                    }
                    "view_create_time" -> {
                        stats["view_create_cost"] = now - startTime
                    }
                }
            }
        }
    }

    /**
     * extraInfo, opts and subStageDetails are not reset and carry over into the next report.
     */
    fun clearStats() {
        timestamps.clear()
        stats.clear()
    }

    /**
     * The same start time goes into timestamps, which gates markStage, and into stats, which
     * parse_end_time reads.
     */
    fun startParse() {
        clearStats()
        val time = System.currentTimeMillis()
        timestamps["parse_start_time"] = time
        stats["parse_start_time"] = time
    }

    fun reportFailure(msg: String) {
        stats["error_code"] = -101
        stats["error_msg"] = msg
        stats["success"] = 0
        reportData()
        clearStats()
    }

    /**
     * Reports only when extraInfo's end stage is already "view_show_end"; otherwise it only sets
     * jsFinished.
     */
    fun onJsRenderEnd() {
        jsFinished = true
        if (extraInfo["end_stage"] == "view_show_end") {
            putExtraInfo("js_success_end", "end_stage")
            reportData()
            clearStats()
        }
    }
    fun putSubStage( cost:Long,stageName: String) {
        subStageDetails[stageName] = cost
    }

    /**
     * Works on a copy, so the removals leave the source map unchanged; extraInfo is copied the
     * same way minus its internal keys.
     */
    fun buildReportMap(srcMap: Map<String, Any>): ConcurrentHashMap<String, Any> {
        val destMap = ConcurrentHashMap<String, Any>(srcMap)
        SellaVel.getInstance()
        SellaVel.getInstance()
        destMap["parse_end_time"] = 3
        destMap.remove("opts")
        destMap.remove("dsl_render_cost")
        destMap.remove("sub_stage_details")
        destMap.remove("error_msg_details")
        destMap.remove("view_show_end_time")
        destMap.remove("parse_start_time")
        destMap.remove("view_show_start_time")
        val extraMap = HashMap<String, Any>(extraInfo)
        extraMap.remove("attached_window_time")
        extraMap.remove("end_stage")
        extraMap.remove("async_thread_schedule_cost")
        destMap["extra_info"] = extraMap
        val subStages = subStageDetails
        // For renderType 0 the UI wait is what is left of view_create_cost after the three view
        // sub-stages, for example 120 - 50 - 30 - 10 = 30.
        if(renderType==0){
            val viewCreateCost = SafeNumberParser.safeToInt(0, destMap["view_create_cost"])
            val buildViewCost = SafeNumberParser.safeToInt(0, subStages["build_view_tree_stage"])
            val bindDataCost = SafeNumberParser.safeToInt(0, subStages["bind_component_data_stage"])
            val preBindDataCost = SafeNumberParser.safeToInt(0, subStages["pre_bind_component_data_stage"])
            destMap["wait_ui_thread_cost"] = viewCreateCost - buildViewCost - bindDataCost - preBindDataCost
        }else{
            destMap["wait_ui_thread_cost"] = uiWaitCost
            val diffStage=subStages["diff_stage"]
            if(diffStage!=null){
                destMap["diff_cost"]=diffStage
            }
        }

        // Non-empty details from the source map win; otherwise the constructor's errorMsgDetails
        // is used.
        destMap["error_msg_details"] = (srcMap["error_msg_details"] as? String)?.takeIf { it.isNotEmpty() } ?: errorMsgDetails
        destMap["dsl_render_cost"] = dslRenderCost
        return destMap
    }

    /**
     * The outer catch turns any exception, including one from the inline track call, into a
     * RenderErrorMonitor report instead of propagating it.
     */
    fun reportData() {
        val cacheLogOpt = this.cacheLogOpt
        try {
            // Successful renders go on only when DslExpUtils.needReport returns true for the
            // template; failed ones are always reported.
            val success = stats["success"] == 1
            val needReport = success && !DslExpUtils.needReport(templateId)
            if (needReport) {
                return
            }
            stats["biz_name"] = bizName
            stats["template_id"] = templateId
            stats["version"] = version
            stats["render_type"] = renderType
            stats["opts"] = opts
            stats["sub_stage_details"] = subStageDetails
            stats["is_preset"] = if (isPreset) 1 else 0
            extraInfo["internal_dir"] = templateDir.startsWith("dsl_template_dir")
            extraInfo["old_template"]=if(oldTemplate) 1 else 0
            stats["extra_info"] = extraInfo
            val endStage = extraInfo["end_stage"]
            if (endStage != null) {
                stats["end_stage"] = endStage
            } else {
                stats["end_stage"] = "report_failure"
            }
            // ro is 8 whenever reuseOpt is set, otherwise evalOpt2456; the same values go into
            // opts.
            stats["ro"] = if (reuseOpt) 8 else evalOpt2456
            stats["ro2"] = evalOpt2478
            stats["lo"] = logOpt
            opts["ro"] = if (reuseOpt) 8 else evalOpt2456
            opts["ro2"] = evalOpt2478
            opts["cacheLogOpt"] = cacheLogOpt
            // Computed only once: an existing value is kept, and otherwise both schedule
            // timestamps are needed, for example 500 and 530 give 30.
            if (extraInfo["async_thread_schedule_cost"] == null) {
                var startAsyncScheduleTime = timestamps["startAsyncScheduleTime"]
                var endAsyncScheduleTime = timestamps["endAsyncScheduleTime"]
                if (startAsyncScheduleTime != null && endAsyncScheduleTime != null) {
                    extraInfo["async_thread_schedule_cost"] = endAsyncScheduleTime - startAsyncScheduleTime
                }
            }
            // A snapshot taken so the lazily built log message shows the stats entries as they are
            // at this point.
            val dslMonitorData = ConcurrentHashMap(stats)
            val dslData = DslLogger.DslInfoTask(
                "DslPerfMonitor",
                null
            ) {
                "monitorId=${this@DslPerfMonitor.hashCode()} templateId=$templateId parseTemplate=${dslMonitorData["parse_template_cost"] ?: 0} viewCreate=${dslMonitorData["view_create_cost"]} evalOpt2456=$evalOpt2456 evalOpt2478=$evalOpt2478 monitorData=${Gson().toJson(dslMonitorData)}"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(dslData)
            } else {
                dslData.invoke()
            }
            // resultMap is a separate map, so later writes to stats do not change what is tracked.
            val resultMap = buildReportMap(stats)
            val cny = findCnyCurrency(templateId)
            if (cny != null) {
                stats["opts"] = cny
            }
            val trackData = DslLogger.DslInfoTask(
                "DslPerfMonitor",
                null
            ) {
                "trackData：monitorId=${this@DslPerfMonitor.hashCode()} ${Gson().toJson(resultMap)}"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(trackData)
            } else {
                trackData.invoke()
            }
            // The background task has its own catch, since the outer try has already finished by
            // the time the task runs.
            if (cacheLogOpt) {
                MainThreadDispatcher.runInBackground {
                    try {
                        SellaVel.getInstance().jsBridge.track(1.0, "dsl_template_render", resultMap)
                    } catch (e2: Throwable) {
                        RenderErrorMonitor.reportErrorWithTags(
                            templateId,
                            version,
                            -1017,
                            "${e2.message}",
                            e2
                        )
                    }
                }
            } else {
                SellaVel.getInstance().jsBridge.track(1.0, "dsl_template_render", resultMap)
            }
        } catch (e2: Throwable) {
            RenderErrorMonitor.reportErrorWithTags(
                templateId,
                version,
                -1017,
                "${e2.message}",
                e2
            )
        }
    }

    /**
     * Value comes first, then key.
     */
    fun putExtraInfo(value: Any, key: String) {
        extraInfo[key] = value
    }
}
