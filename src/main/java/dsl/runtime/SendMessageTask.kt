/*
 * Sends a sendMessage envelope for one card synchronously to the JS side and passes the reply's
 * result field to an optional callback. First it queues a create command if the bridge has no
 * entry for the card's runtimeKey, and an update command if the card was ready. Three engines are
 * possible: the per-biz V8 runtime when DslJSRuntimeManager is enabled, otherwise QuickJS for
 * local templates or the global V8 runtime. Errors from the JS call are logged and reported with
 * -7, and the callback then receives null.
 */
package dsl.runtime

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import com.eclipsesource.v8.V8Array
import com.lorvodex.android.quickjs.JSString
import org.json.JSONObject

class SendMessageTask(
    private val card: JsCard,
    private val bridge: ModuleBridge,
    private val data: JSONObject?,
    private val callback: ((Any?) -> Unit)?
) : SafeJsRunnable(card) {
    override val tag: String
        get() = "sendJSMessage"
    override val type: String
        get() = messageType

    private val messageType = "message_send_result"

    override fun execute() {
        // Only queued through postTask; this task neither waits for the command nor re-checks
        // cards.
        if (!bridge.cards.containsKey(this.card.runtimeKey)) {
            bridge.postTask(CreateTemplateCommand(bridge, card))
        }
        if (this.card.ready) {
            this.bridge.postTask(UpdateTemplateCommand(this.bridge, this.card))
            this.card.ready = false
        }
        // ready ends false on every path, whether or not an update was queued.
        this.card.ready = false
        // Example: data {"a":1} and key k give
        // {"type":"sendMessage","data":{"type":"message_send_result","data":{"a":1},"instanceId":"k"}};
        // the inner data key is left out when data is null.
        val msg = JSONObject()
        msg.put("type", messageType)
        this.data?.let { msg.put("data", it) }
        msg.put("instanceId", this.card.runtimeKey)
        val obj = JSONObject()
        obj.put("type", "sendMessage")
        obj.put("data", msg)
        val jsonString = obj.toString()
        // Stays null on any failure, an empty reply or a reply without a result key, since opt
        // returns null for a missing key.
        var result: Any? = null
        // Synchronously call the JS message handler; must run on the JS thread
        if (DslJSRuntimeManager.enabled) {
            val runtime = DslJSRuntimeManager.acquireRuntime(this.bridge.bizId)
            val info = this.card.info
            // Thrown outside the try, so it leaves execute without logging and without calling the
            // callback.
            if (Thread.currentThread() != runtime.jsThread) {
                throw IllegalStateException("invokeJsSync必须执行在JS线程！")
            }
            var array: V8Array? = null
            try {
                // Closed in finally to release the native V8 handle even when the call or JSON
                // parsing throws.
                array = V8Array(runtime.v8Runtime)
                array.push(jsonString)
                val value = runtime.v8InvokeJs?.call(runtime.v8Runtime, array)
                // The reply must be a non-empty JSON string, e.g. '{"result":5}' gives 5; a
                // non-JSON reply throws into the catch below.
                if (value is String && value.length > 0) {
                    result = JSONObject(value).opt("result")
                }
            } catch (t: Throwable) {
                val error = "invokeJsSync异常(" + runtime.bizName + ")：" + info.name + "_" +
                    info.version + ", msg=" + t.message
                val errorTask = DslErrorTask("DslJSRuntimeWrapper", t) { error }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(errorTask)
                } else {
                    errorTask.invoke()
                }
                // Unlike the QuickJS path, no local-template flag is passed here.
                DslJsbMonitor.reportKittJsError(info.name, info.version, -7, error)
            } finally {
                array?.close()
            }
        } else {
            if (!DslJsRuntime.isJsThread()) {
                throw IllegalStateException("invokeJsSync必须执行在JS线程！")
            }
            val info = this.card.info
            // Local templates run on QuickJS; initQuickJs is called before each send, and a null
            // context skips the call silently, leaving result null.
            if (this.card.isLocalTemplate) {
                DslJsRuntime.initQuickJs()
                try {
                    val context = DslJsRuntime.quickJsContext
                    if (context != null) {
                        val function = DslJsRuntime.quickJsInvokeJs
                        if (function == null) {
                            val errorTask = DslErrorTask("DslJSRuntime", null) { "QuickJS: invokeJsFunc is null" }
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(errorTask)
                            } else {
                                errorTask.invoke()
                            }
                        } else {
                            // Called with a null receiver and the envelope as a single JS string
                            // argument.
                            val value = function.invoke(null, arrayOf(context.createJSString(jsonString)))
                            if (value is JSString) {
                                val string = value.string
                                if (string != null && string.length > 0) {
                                    result = JSONObject(value.string).opt("result")
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    val error = "quickjs invokeJsSync异常：" + info.name + "_" + info.version +
                        ", msg=" + t.message
                    val errorTask = DslErrorTask("DslJSRuntime", t) { error }
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(errorTask)
                    } else {
                        errorTask.invoke()
                    }
                    DslJsbMonitor.reportKittJsError(info.name, info.version, -7, error, true)
                }
            } else {
                // Non-local templates use the global V8 runtime and its JS invoke function; if
                // that function is null, value is null and result stays null.
                var array: V8Array? = null
                try {
                    array = V8Array(DslJsRuntime.v8Runtime)
                    array.push(jsonString)
                    val value = DslJsRuntime.invokeJsFunction?.call(DslJsRuntime.v8Runtime, array)
                    if (value is String && value.length > 0) {
                        result = JSONObject(value).opt("result")
                    }
                } catch (t: Throwable) {
                    val error = "invokeJsSync异常：" + info.name + "_" + info.version + ", msg=" +
                        t.message
                    val errorTask = DslErrorTask("DslJSRuntime", t) { error }
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(errorTask)
                    } else {
                        errorTask.invoke()
                    }
                    DslJsbMonitor.reportKittJsError(info.name, info.version, -7, error)
                } finally {
                    array?.close()
                }
            }
        }
        // Runs on the JS thread after every non-throwing path, with null when no result was
        // obtained.
        callback?.invoke(result)
    }
}
