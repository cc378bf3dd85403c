/*
 * Routes a script's log calls to DslLogger at the level named in params. The message text travels
 * in a LogContext and is read by the level's log supplier only when the task runs. Each branch
 * builds its task and then either dispatches it to a background thread, when logging is enabled,
 * or invokes it inline on the calling thread. Any method other than log throws -10003.
 */
package app.dsl3

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.canvas.support.DslWarnTask
import dsl.runtime.ModuleRequest
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import org.json.JSONObject

class LogModule : DslModuleHandler {

    /**
     * Carries the message text shared by DebugLog, WarnLog, ErrorLog, InfoLog and TraceLog.
     */
    class LogContext(
        bridge: ModuleBridge,
        card: JsCard,
        level: String,
        val message: String
    ) : ModuleRequest(card, bridge)

    override fun invoke(
        bridge: ModuleBridge,
        card: JsCard,
        methodName: String,
        params: JSONObject,
        callback: ModuleCallback
    ): DslModuleResultData? {
        if (methodName == "log") {
            // Level names match case-sensitively, so "debug", or a missing level (read as an empty
            // string), falls to the else branch.
            val currentLevel = params.optString("level")
            // A missing msg is logged as an empty string.
            val message = params.optString("msg")

            val context = LogContext(bridge, card, currentLevel, message)
            when (currentLevel) {
                "DEBUG" -> {
                    val logTask = DslLogger.DslDebugTask("LogModule", null, DebugLog(context))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                }

                "WARN" -> {
                    // The warn task comes from DslWarnTask, not from a DslLogger nested type like
                    // the other levels.
                    val logTask = DslWarnTask("LogModule", null, WarnLog(context))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                }

                "ERROR" -> {
                    val logTask = DslLogger.DslErrorTask("LogModule", null, ErrorLog(context))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                }

                "INFO" -> {
                    val logTask = DslLogger.DslInfoTask("LogModule", null, InfoLog(context))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                }

                else -> {
                    // Unrecognised levels are logged at debug level, with TraceLog as the text
                    // supplier.
                    val logTask = DslLogger.DslDebugTask("LogModule", null, TraceLog(context))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                }
            }
        } else {
            throw DslModuleError(
                -10003, "DSL Module Failed, Method Not Found:module=LogModule,method=$methodName"
            )
        }
        return null
    }

    override fun bind(card: JsCard) {
    }
}
