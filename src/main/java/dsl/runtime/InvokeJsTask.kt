/*
 * Subclasses SafeJsRunnable, so execute runs inside its timing and catch-all wrapper. For QuickJS,
 * execute gets the engine ready and calls the cached invoke function with one string argument. It
 * then, for some results, drains pending jobs under a time cap. For V8, execute wraps the params
 * in a V8Array that is always closed. Each branch logs and reports its own errors, so failures
 * rarely reach the base class.
 */
package dsl.runtime

import com.eclipsesource.v8.V8Array
import com.lorvodex.android.sellavel.SellaVel
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

/**
 * Runs one call into the template's JS entry point on QuickJS for local templates, V8 otherwise. Errors are
 * caught here, and for "createJSTemplate" the card config is told whether creation succeeded or
 * failed.
 */
internal class InvokeJsTask(
    context: JsCard,
    val functionName: String,
    val bizName: DslJsRuntimeWrapper,
    val jsParams: String,
    name: String,
    version: String
) : SafeJsRunnable(context, name, version) {

    /**
     * Used as the thread-duration tag, e.g. template "card", version "2", function
     * "createJSTemplate", biz "main" gives "invokeJS_card_2_createJSTemplate_main".
     */
    override val tag: String get() =
        "invokeJS_${context.info.name}_${context.info.version}_${functionName}_${bizName.bizName}"

    override val type: String get() = "invokeJS"

    override fun execute() {
        if (context.isLocalTemplate) {
            try {
                val self = bizName
                // The engine is set up before its context and function are read; if the context is
                // still null afterwards, execute returns silently and onJsRenderEnd is not called.
                DslJsRuntimeWrapper.initQuickJs(self)
                val ctx = self.quickJsContext ?: return
                val fn = self.quickJsInvokeJs
                if (fn != null) {
                    // The function is called with a null receiver and a single JS string made from
                    // jsParams.
                    fn.invoke(null, arrayOf(ctx.createJSString(jsParams)))

                    // Pending jobs are drained only when isInvokeNativeResult accepts this biz and
                    // params pair.
                    if (DslJsRuntimeWrapper.isInvokeNativeResult(bizName, jsParams)) {
                        var executePendingJobStartTime = System.currentTimeMillis()
                        // The cap comes from the singleton's exp provider, which is given 5000 as
                        // its argument.
                        val maxExecutePendingJobTime =
                            SellaVel.getInstance().expProvider.getPendingJobTimeout(5000)

                        // 执行待执行任务
                        while (bizName.quickJsContext?.executePendingJob() == true) {
                            // 防止卡住：单次任务耗时超过阈值时上报并退出
                            if (System.currentTimeMillis() - executePendingJobStartTime > maxExecutePendingJobTime) {
                                // Reports code -1400 with the cap in the message, then stops
                                // draining, so any jobs left stay queued.
                                DslJsbMonitor.reportKittJsError(context.info.name, context.info.version, -1400, "executePendingJob wrapper over ${maxExecutePendingJobTime}ms", true)
                                break
                            }
                            // The clock restarts after every job, so the cap limits each single
                            // job rather than the whole loop; with a cap of 5000, ten 1000 ms jobs
                            // all run.
                            executePendingJobStartTime = System.currentTimeMillis()
                        }
                    }
                } else {
                    // Without an invoke function nothing is called, and the early return skips
                    // onJsRenderEnd.
                    val task = DslLogger.DslErrorTask("DslJSRuntimeWrapper", null) { "QuickJS: invokeJsFunc is null" }
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task)
                    } else {
                        task.invoke()
                    }
                    return
                }

                // Only template creation tells the card config that JS rendering has ended; other
                // function names leave it untouched.
                if (functionName == "createJSTemplate") {
                    context.cardConfig.onJsRenderEnd()
                }
            } catch (e: Throwable) {
                // The message names the template and version so the log and the report carry the
                // same text.
                val errorMsg = "quickjs wrapper invokeJS异常：${context.info.name}_${context.info.version}, msg=${e.message}"
                val task = DslLogger.DslErrorTask("DslJSRuntimeWrapper", e) { errorMsg }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                // Error code -7 is reported here; for createJSTemplate the card config also gets
                // the failure text.
                DslJsbMonitor.reportKittJsError(
                    context.info.name, context.info.version, -7, errorMsg, true)
                if (functionName == "createJSTemplate") {
                    context.cardConfig.reportFailure(errorMsg)
                }
            }
        } else {
            // Declared outside the try so the finally block can close it even when construction or
            // the call throws.
            var v8Array: V8Array? = null
            try {
                v8Array = V8Array(bizName.v8Runtime)
                v8Array.push(jsParams)
                val v8InvokeJsValue = bizName.v8InvokeJs
                if (v8InvokeJsValue != null) {
                    // Called on the wrapper's V8 runtime with the single-element array holding
                    // jsParams.
                    v8InvokeJsValue.call(bizName.v8Runtime, v8Array)

                }

                if (functionName == "createJSTemplate") {
                    context.cardConfig.onJsRenderEnd()
                }
            } catch (e: Throwable) {
                // Unlike the QuickJS message, this one includes the biz name and passes false as
                // the last report argument.
                val errorMsg = "invokeJS异常(${bizName.bizName})：${context.info.name}_${context.info.version}, msg=${e.message}"
                val task = DslLogger.DslErrorTask("DslJSRuntimeWrapper", e) { errorMsg }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                DslJsbMonitor.reportKittJsError(
                    context.info.name, context.info.version, -7, errorMsg,
                  false)
                if (functionName == "createJSTemplate") {
                    context.cardConfig.reportFailure(errorMsg)
                }
            } finally {
                // Safe-call close, because V8Array construction itself may have thrown and left it
                // null.
                v8Array?.close()
            }
        }
    }
}
