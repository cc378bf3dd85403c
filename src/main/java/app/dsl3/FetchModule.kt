/*
 * Handles the importScript module call. It logs the requested url and accepts only file urls that
 * have no '..' path segment and contain one of four package names. It then loads the script text
 * through TemplateLoader and hands it to the JS thread for execution. If loading fails or the
 * script is empty, the problem is reported to DslJsbMonitor and then a DslModuleError is thrown,
 * so the caller gets an exception rather than a result. A successful call returns null and never
 * uses the callback.
 */
package app.dsl3

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.dsl3.FetchModule.FetchContext
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import dsl.runtime.DslJSRuntimeManager
import dsl.runtime.DslJsRuntime
import dsl.runtime.DslJsbMonitor
import dsl.runtime.ExecuteTemplateJsCommand
import dsl.runtime.ExecuteTemplateTask
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import dsl.runtime.TemplateLoader
import dsl.runtime.ModuleRequest
import org.json.JSONObject

class FetchModule : DslModuleHandler {

    /**
     * Request that carries the url being imported; FetchLog reads it, and so do the error reports
     * below.
     */
    class FetchContext(
        bridge: ModuleBridge,
        card: JsCard,
        val url: String
    ) : ModuleRequest(card, bridge)

    override fun invoke(
        bridge: ModuleBridge,
        card: JsCard,
        methodName: String,
        params: JSONObject,
        callback: ModuleCallback
    ): DslModuleResultData? {
        when (methodName) {
            "importScript" -> {
                val url = params.optString("url")
                val context = FetchContext(bridge, card, url)
                val logTask = DslLogger.DslInfoTask("DslFetchModule", null, FetchLog(context))
                // When logging is enabled, the task is dispatched to a background thread;
                // otherwise it is invoked inline on the calling thread.
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                // Only local files belonging to one of the supported app packages may be imported
                if (!url.startsWith("file://")
                    || url.substring(7).split('/').any { it == ".." }
                    || (!url.contains("com.lorvodex.xhs")
                    && !url.contains("com.liveverse.diandian")
                    && !url.contains("com.lorvodex.android.sellavel")
                    && !url.contains("com.dorbevo.sigma")
                    )
                ) {
                    throw DslModuleError(-2, "FetchModule参数错误：url=$url")
                }
                // Any exception from loading is reported with code -10 and turned into null by
                // getOrNull, which the empty check below then rejects.
                val result = runCatching {
                    val script = TemplateLoader.loadTemplate(card, url.substring(7))
                    // An empty script is reported with code -9 but still returned, so the empty
                    // check below also throws -1 for it.
                    if (script.isEmpty()) {
                        DslJsbMonitor.reportKittJsError(
                            card.info.name,
                            card.info.version,
                            -9,
                            "业务JS文件为空",
                            card.isLocalTemplate
                        )
                    }
                    script
                }.onFailure { e ->
                    DslJsbMonitor.reportKittJsError(
                        context.card.info.name,
                        context.card.info.version,
                        -10,
                        "加载TemplateJS异常:${context.card.info.name}_${context.card.info.version}, errorMsg=${e.message}",
                        context.card.isLocalTemplate
                    )
                }.getOrNull()

                // A failed load (null) and empty script text both end here with error -1.
                if (result.isNullOrEmpty()) {
                    throw DslModuleError(-1, "FetchModule js文件空：url=${context.url}")
                }
                // 执行代码
                if (DslJSRuntimeManager.enabled) {
                    // With the runtime manager enabled, the script runs on the runtime acquired
                    // for the bridge's bizId; otherwise the shared DslJsRuntime runs it.
                    val runtime = DslJSRuntimeManager.acquireRuntime(context.bridge.bizId)
                    runtime.runOnJsThread(
                        ExecuteTemplateJsCommand(
                            context.card,
                            runtime,
                            result,
                            context.card.info.name,
                            context.card.info.version
                        )
                    )
                } else {
                    DslJsRuntime.runOnJsThread(
                        ExecuteTemplateTask(
                            context.card,
                            result,
                            context.card.info.name,
                            context.card.info.version
                        )
                    )
                }
            }

            else -> {
                // Any method other than importScript is rejected with code -10003.
                throw DslModuleError(
                    -10003,
                    "DSL Module Failed, Method Not Found:module=FetchModule,method=$methodName"
                )
            }
        }
        return null
    }

    /**
     * Nothing is prepared per card when it binds.
     */
    override fun bind(card: JsCard) {
    }
}
