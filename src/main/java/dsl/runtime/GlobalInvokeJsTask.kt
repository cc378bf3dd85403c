/*
 * Runs one call into the card's JavaScript entry function with a single string argument, taking
 * the QuickJS path when the card is a local template and the V8 path otherwise. The QuickJS path
 * initialises the engine, calls the shared invoke function and, for async callback arguments,
 * drains pending jobs. On both paths a call to createJSTemplate tells the card config that
 * rendering ended on success or failed on any throwable, and errors are logged and reported with
 * path-specific flags.
 */
package dsl.runtime

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.eclipsesource.v8.V8Array
import com.lorvodex.android.quickjs.JSString
import com.lorvodex.android.sellavel.SellaVel

/**
 * 执行JS调用的任务
 */
class GlobalInvokeJsTask(private val runtime: JsCard, private val funcName: String, private val arg: String, tag: String, name: String)
    : SafeJsRunnable(runtime, tag, name) {
    override fun execute() {
        if (runtime.isLocalTemplate) {
            try {
                DslJsRuntime.initQuickJs()
                // With no context after initialisation the call is skipped silently, so
                // createJSTemplate gets neither render end nor failure.
                if (DslJsRuntime.quickJsContext == null) {
                    return
                }
                val invokeFunc = DslJsRuntime.quickJsInvokeJs
                if (invokeFunc == null) {
                    val logTask = DslLogger.DslErrorTask("DslJSRuntime", null) { "QuickJS: invokeJsFunc is null" }
                    // Logging is posted to a background thread when enabled and runs inline
                    // otherwise; the same pattern recurs below.
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                    return
                }
                val context = DslJsRuntime.quickJsContext
                invokeFunc.invoke(null, arrayOf<JSString?>(context?.createJSString(arg)))

                // 检查是否有待执行的Job
                if (DslJsRuntime.isAsyncCallbackType(arg)) {
                    // lastCheck is reset after each job, so the timeout bounds a single job, not
                    // the whole drain: with 5000 ms, one 6000 ms job reports -1400 and stops
                    // draining, while many 100 ms jobs never trip it.
                    var lastCheck = System.currentTimeMillis()
                    val timeout = SellaVel.Companion.getInstance().expProvider.getPendingJobTimeout(5000) // 默认5000ms
                    while (DslJsRuntime.quickJsContext?.executePendingJob() == true) {
                        if (System.currentTimeMillis() - lastCheck > timeout) {
                            DslJsbMonitor.reportKittJsError(
                                runtime.info.name, runtime.info.version, -1400,
                                "executePendingJob over " + timeout + "ms", true, 16
                            )
                            break
                        }
                        lastCheck = System.currentTimeMillis()
                    }
                }
                // Only createJSTemplate marks render completion; other function names get no
                // render callback.
                if ("createJSTemplate" == funcName) {
                    runtime.cardConfig.onJsRenderEnd()
                }
            } catch (e: Throwable) {
                val msg = ("quickjs invokeJS异常："
                        + runtime.info.name + '_' + runtime.info.version
                        + ", msg=" + e.message)
                val logTask = DslLogger.DslErrorTask("DslJSRuntime", e) { msg }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                // QuickJS errors are reported with true and 16, V8 errors below with false and 48.
                DslJsbMonitor.reportKittJsError(
                    runtime.info.name, runtime.info.version, -7, msg, true,
                    16
                )
                if ("createJSTemplate" == funcName) {
                    runtime.cardConfig.reportFailure(msg)
                }
            }
        } else {
            try {
                // The array is closed in finally so its native handle is released even when the
                // call throws.
                val args = V8Array(DslJsRuntime.v8Runtime)
                try {
                    args.push(arg)
                    // With no registered function the call is skipped, yet createJSTemplate still
                    // signals render end.
                    if (DslJsRuntime.invokeJsFunction != null) {
                        DslJsRuntime.invokeJsFunction!!.call(DslJsRuntime.v8Runtime, args)
                    }
                } finally {
                    args.close()
                }
                if ("createJSTemplate" == funcName) {
                    runtime.cardConfig.onJsRenderEnd()
                }
            } catch (e: Throwable) {
                val msg = ("invokeJS异常："
                        + runtime.info.name + '_' + runtime.info.version
                        + ", msg=" + e.message)
                val logTask = DslLogger.DslErrorTask("DslJSRuntime", e) { msg }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                DslJsbMonitor.reportKittJsError(
                    runtime.info.name,
                    runtime.info.version,
                    -7,
                    msg,
                    false,
                    48
                )
                if ("createJSTemplate" == funcName) {
                    runtime.cardConfig.reportFailure(msg)
                }
            }
        }
    }

    public override val type: String
        get() = "invokeJS"

    /**
     * For example name card, version 2 and funcName createJSTemplate give
     * invokeJS_card_2_createJSTemplate.
     */
    public override val tag: String
        get() = "invokeJS_" + runtime.info.name + '_' + runtime.info.version + '_' + funcName
}
