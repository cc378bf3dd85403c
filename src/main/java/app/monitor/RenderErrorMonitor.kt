/*
 * Builds error and statistics records for template rendering and JS invocation and hands them to
 * trackers reached through SellaVel. Each entry point fills a ConcurrentHashMap with string keys
 * and passes it to reportData, which logs it, filters it by error code through
 * DslExpUtils.needReportWithCache, may swap in a "cny" entry from templateVersions as the
 * stacktrace, and tracks it as "dsl_template_render_error". Several entry points then call
 * sendToRender, which sends the same map as JSON to the "render" monitor callback. reportStats
 * tracks a separate "dsl_fusion_js_invoke_stats" event. When debugMode is set, tracking runs
 * through MainThreadDispatcher.runInBackground; otherwise it runs on the caller's thread.
 */
package app.monitor

import android.util.Log
import com.google.gson.Gson
import com.lorvodex.android.sellavel.SellaVel
import app.config2.DslExpUtils
import app.config2.RenderOptFlags
import org.json.JSONObject
import render.TemplateUtils
import dsl.runtime.DslJSRuntimeManager
import dsl.runtime.DslJsSdkManager
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import java.util.concurrent.ConcurrentHashMap

object RenderErrorMonitor {
    /**
     * Picks where tracking runs: when true, reportData, reportStats and sendToRender post their
     * tracking calls to MainThreadDispatcher.runInBackground; when false, they call the tracker
     * inline.
     */
    val debugMode = RenderOptFlags.OPT_ENABLED

    /**
     * Read once when the object is first initialized; later changes to SellaVel.jsBridge are
     * not seen here.
     */
    val reporter: LightTracker =
        SellaVel.getInstance().jsBridge

    /**
     * Every identifying field is empty, so reportData skips the templateVersions lookup and
     * sendToRender receives empty name and version.
     */
    fun reportException(code: Int, message: String, exception:Throwable?){
        reportTemplateFailure("","","","",code,message,exception,"")
    }

    fun reportErrorWithTags(name: String, version:String, code: Int, message: String, exception:Throwable? = null, tags: String = "") {
        // The tags value is passed in the tags position, so it lands in "templateTags", and "path"
        // stays empty.
        reportTemplateFailure(name,version,"","",code,message,exception,tags)
    }

    /**
     * The Long path becomes its decimal string, and biz_name is stored under "file_path" by
     * reportFailure, not under "biz_name".
     */
    fun reportErrorWithPath(name: String, version: String, code: Int, path: Long, biz_name:String, message: String) {
        reportFailure(code,name,version,path.toString(),biz_name,message)
    }

    /**
     * Builds the common render-failure record, then tracks it through reportData and forwards it
     * through sendToRender, in that order. Any throwable from either step is caught below and only
     * logged, so callers never see a failure.
     */
    fun reportTemplateFailure(
        name: String,
        version: String,
        path: String,
        biz_name: String,
        code: Int,
        message: String,
        exception: Throwable? = null,
        tags: String = ""
    ){
        try {
            val monitorData = ConcurrentHashMap<String, Any?>()
            monitorData["biz_name"] = biz_name
            monitorData["name"] = name
            monitorData["version"] = version
            monitorData["path"] = path
            monitorData["err_code"] = code.toString()
            monitorData["err_msg"] = message
            monitorData["exception"] = 0
            monitorData["templateTags"] = tags

            if (exception != null) {
                // This value can be replaced in reportData when templateVersions holds a "cny"
                // entry for this name.
                val stackTrace = Log.getStackTraceString(exception)
                monitorData["stacktrace"] = stackTrace
            }

            reportData(monitorData)
            // Runs after reportData, so the map it serializes already holds any stacktrace that
            // reportData swapped in. If track throws in the inline branch, this line is skipped.
            sendToRender(code,name,version,message,monitorData)
        } catch (e: Throwable) {
            // Logging goes through DslLogger.enabled: when enabled, the task is posted to the
            // background; otherwise it runs right here.
            val errorTask = DslLogger.DslErrorTask("DslRenderErrorMonitor", null) { StringBuilder("track caught exception_1: ").append(e.message).toString() }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
        }
    }

    /**
     * Unlike the other builders, "path" holds the Int templatePkg and "exception" holds the Int
     * templatePath. This record is only passed to reportData and never to sendToRender.
     */
    fun reportResumeError(
        name: String, version: String, templatePkg: Int, filePathMd: String, bizName: String, templatePath: Int, errorCode: Int, errorMessage: String, res_v8: String?
    ){
        try {
            val monitorData = ConcurrentHashMap<String, Any?>()
            monitorData["name"] = name
            monitorData["version"] = version
            monitorData["path"] = templatePkg
            monitorData["err_code"] = errorCode.toString()
            monitorData["err_msg"] = errorMessage
            monitorData["exception"] = templatePath
            monitorData["file_path"] = filePathMd
            monitorData["biz_name"] = bizName
            // A null res_v8 is stored as an empty string.
            monitorData["resume_v8"] = res_v8 ?: ""

            reportData(monitorData)
        } catch (e: Throwable) {
            val errorTask = DslLogger.DslErrorTask("DslRenderErrorMonitor", null) { StringBuilder("track caught exception_2: ").append(e.message).toString() }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
        }
    }

    /**
     * 通用监控上报
     */
    fun reportData(monitorData: ConcurrentHashMap<String, Any?>) {
        // Always logs the map as Gson JSON, together with this object's hashCode, before the
        // error-code filter below is checked.
        val infoTask = DslLogger.DslInfoTask("DslRenderErrorMonitor", null) { "monitorId=${this.hashCode()} monitorData=${Gson().toJson(monitorData)}" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(infoTask)
        } else {
            infoTask.invoke()
        }
        // Callers store err_code as code.toString(), so a code of -1069 is checked here as the
        // string "-1069".
        val errorCode = TemplateUtils.safeToStringEmpty(monitorData["err_code"])
        if (DslExpUtils.needReportWithCache(errorCode)) {
            val templateName = TemplateUtils.safeToStringEmpty(monitorData["name"])
            var stacktrace = ""
            // "unknown" is the name used by reportConvertAttributesError, so that record never
            // gets a lookup.
            if (templateName.isNotEmpty() && templateName != "unknown") {
                val stacktrcetMap = SellaVel.getInstance().templateVersions
                val fullStackString = stacktrcetMap[templateName]
                if (!fullStackString.isNullOrEmpty()) {
                    // 取逗号分隔列表中第一个以 cny 开头的条目
                    val stacktraces = fullStackString.split(",").map { it.trim() }
                    stacktrace = stacktraces.find { it.startsWith("cny") } ?: ""
                }
            }

            // When an entry is found, it replaces any stacktrace already in the map, including one
            // made by Log.getStackTraceString.
            if (stacktrace.isNotEmpty()) {
                monitorData["stacktrace"] = stacktrace
            }
            // In debug mode, a failing track is caught and logged inside the background task.
            if (debugMode) {
                MainThreadDispatcher.runInBackground {
                    try {
                        reporter.track(1.0, "dsl_template_render_error", monitorData)
                    } catch (e: Throwable) {
                        SellaVel.getInstance()
                        val errorTask = DslLogger.DslErrorTask("DslRenderErrorMonitor", e) { StringBuilder("reportData异常：").append(e.message).toString() }
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(errorTask)
                        } else {
                            errorTask.invoke()
                        }
                    }
                }
            } else {
                // Here a throwing track propagates out of reportData. All four builders in this
                // object catch it, and the three that call sendToRender then skip that call.
                reporter.track(1.0, "dsl_template_render_error", monitorData)
            }
        }
    }

    /**
     * Stores biz_name under "file_path" and adds no "biz_name" or "stacktrace" key, so only
     * reportData can add a stacktrace.
     */
    fun reportFailure(
        code: Int,
        name: String,
        version: String,
        path: String,
        biz_name: String,
        message: String
    ) {
        try {
            val monitorData = ConcurrentHashMap<String, Any?>()
            monitorData["name"] = name
            monitorData["version"] = version
            monitorData["path"] = path
            monitorData["err_code"] = code.toString()
            monitorData["err_msg"] = message
            monitorData["exception"] = 0
            monitorData["file_path"] = biz_name

            reportData(monitorData)
            sendToRender(code,name,version,message,monitorData)
        } catch (e: Throwable) {
            val errorTask = DslLogger.DslErrorTask("DslRenderErrorMonitor", null) { StringBuilder("track caught exception: ").append(e.message).toString() }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
        }
    }

    /**
     * Uses fixed values: err_code "-1", name "unknown", and "exception" set to 1. This is the only
     * builder here that sets that field to 1.
     */
    fun reportConvertAttributesError(exception: Throwable) {
        try {
            val monitorData = ConcurrentHashMap<String, Any?>()
            monitorData["biz_name"] = ""
            monitorData["name"] = "unknown"
            monitorData["version"] = ""
            monitorData["path"] = ""
            monitorData["err_code"] = "-1"
            monitorData["err_msg"] = "Convert attributes map to typed object error " + exception.message
            monitorData["exception"] = 1
            monitorData["stacktrace"] = Log.getStackTraceString(exception)

            reportData(monitorData)
            sendToRender(-1, "unknown", "", "Convert attributes map to typed object error " + exception.message, monitorData)
        } catch (e: Throwable) {
            val errorTask = DslLogger.DslErrorTask("DslRenderErrorMonitor", null) { StringBuilder("track caught exception: ").append(e.message).toString() }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
        }
    }

    /**
     * DSL JS调用统计上报
     */
    fun reportInvoke(
        name: String,
        version: String,
        code: Int,
        message: String,  // errMsg
        tags: String = "",
        module: String = "",
        method: String = "",
        errorCode: String = "",
        loadJsFail:Boolean = false
        ) {

        // Passes the call's code as the path string and uses the fixed error code -1069. Because
        // of this, the needReportWithCache filter in reportData and sendToRender sees "-1069", not
        // code.
        reportTemplateFailure(name, version, code.toString(), "", -1069, message, null, tags)
        val fileType = 0
        // The original code goes to reportStats, together with file type 0 and the VM state that
        // DslJSRuntimeManager.queryInitState derives from errorCode and loadJsFail.
        reportStats(name, version, code, message, tags, module, method, fileType, DslJSRuntimeManager.queryInitState(errorCode, loadJsFail))
    }

    /**
     * DSL JS调用统计上报
     */
    fun reportStats(
        name: String,
        version: String,
        code:Int ,
        errMsg: String,
        tags: String,
        module:String,
        method:String,
        fileType:Int,
        vmInitState: Int,
        value:Double = 1.0
    ) {
        try {
            val param = ConcurrentHashMap<String, Any?>()
            param["name"] = name
            param["version"] = version
            param["file_type"] = fileType.toLong()
            // succ is 1 only for code 0. For example, code 0 gives succ 1 and err_code 0L, while
            // code 7 gives succ 0 and err_code 7L.
            param["succ"] = if (code == 0) 1L else 0L
            param["err_code"] = code.toLong()
            param["err_msg"] = errMsg
            param["tags"] = tags
            param["module"] = module
            param["method"] = method
            val sdkInfoString =
                DslJsSdkManager.getSdkInfo()?.version?.takeUnless { it.isEmpty() } ?: "preset"
            param["rt_ver"] = sdkInfoString
            param["vm"] = vmInitState.toLong()

            // Used only in the debug branch. In the inline branch, a failing track is caught by
            // the outer catch instead.
            val taskBlock = {
                try {
                    reporter.track( value, "dsl_fusion_js_invoke_stats", param)
                } catch (e: Throwable) {
                    SellaVel.getInstance()
                    val errorTask = DslLogger.DslErrorTask("DslRenderErrorMonitor", e) { StringBuilder("reportFusionJsInvokeStats异常：").append(e.message).toString() }
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(errorTask)
                    } else {
                        errorTask.invoke()
                    }
                }
                Unit
            }
            if (debugMode) {
                MainThreadDispatcher.runInBackground {
                    taskBlock()
                }
            } else {
                // Unlike reportData, this event is tracked with no needReportWithCache check, and
                // value sets the tracked amount (1.0 by default).
                reporter.track(value, "dsl_fusion_js_invoke_stats", param)
            }
        } catch (e: Throwable) {
            val errorTask = DslLogger.DslErrorTask("DslRenderErrorMonitor", e) { StringBuilder("reportFusionJsInvokeStats caught exception: ").append(e.message).toString() }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
        }
    }

    /**
     * 通过 render 追踪器上报
     */
    fun sendToRender(
        code: Int,
        name: String?,
        version: String?,
        message: String?,
        monitorData: Map<String, Any?>
    ){
        // Uses the same code-string filter as reportData. When the filter rejects the code,
        // nothing is sent and no logging happens.
        if (!DslExpUtils.needReportWithCache(code.toString()))return
        if (debugMode) {
            MainThreadDispatcher.runInBackground {
                try {
                    val sellaVel = SellaVel.getInstance()
                    var actionName = "render"
                    // Looks up the callback registered under "render". If none is registered, the
                    // tracker is null and the record is dropped without notice.
                    val tracker = sellaVel.monitorCallbacks.get(actionName)

                    tracker?.let {
                        // JSONObject turns the map entries into a JSON object string, which
                        // becomes the event payload together with the action name "render".
                        it.recordEvent(actionName, JSONObject(monitorData).toString())
                    }
                } catch (e: Throwable) {
                    SellaVel.getInstance()
                    val errorTask = DslLogger.DslErrorTask("DslRenderErrorMonitor", e) { StringBuilder("reportDataByOldTracker异常：").append(e.message).toString() }
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(errorTask)
                    } else {
                        errorTask.invoke()
                    }
                }
            }
        } else {
            val sellaVel = SellaVel.getInstance()
            var actionName = "render"
            val tracker = sellaVel.monitorCallbacks.get(actionName)

            tracker?.let {
                it.recordEvent(actionName, JSONObject(monitorData).toString())
            }
        }
    }
}
