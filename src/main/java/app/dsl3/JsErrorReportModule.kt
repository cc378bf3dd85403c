/*
 * Receives script errors that cards send through reportJSError and forwards them to DslJsbMonitor.
 * The format depends on an experiment switch that is read on every report. The module call
 * extracts message, stack and code, wraps them in a JsErrorContext and passes it to
 * reportToMonitor. Any exception thrown while reporting is caught and logged, so a failed report
 * does not fail the module call. Only the non-switch format also writes a local error log.
 */
package app.dsl3

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import dsl.runtime.ModuleRequest
import app.monitor.RenderErrorMonitor
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import dsl.runtime.DslJsbMonitor
import dsl.runtime.JsCard
import dsl.runtime.KittJsErrorMessage
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import org.json.JSONObject

class JsErrorReportModule : DslModuleHandler {

    /**
     * Snapshot of one reported error; code keeps the raw JSON value, which may be null or of any
     * type.
     */
    class JsErrorContext(
        bridge: ModuleBridge,
        card: JsCard,
        val message: String,
        val code: Any?,
        val stack: String
    ) : ModuleRequest(card, bridge)

    override fun invoke(
        bridge: ModuleBridge,
        card: JsCard,
        methodName: String,
        params: JSONObject,
        callback: ModuleCallback
    ): DslModuleResultData? {
        if (methodName == "reportJSError") {
            // A missing message or stack becomes an empty string, and a missing code becomes null.
            val message = params.optString("message", "")
            val stack = params.optString("stack", "")
            val code = params.opt("code")
            try {
                val context = JsErrorContext(bridge, card, message, code, stack)
                reportToMonitor(context)
            } catch (e: Throwable) {
                // ThrowableLog supplies fixed text; the caught exception is passed alongside it to
                // the error task.
                val logTask = DslLogger.DslErrorTask("DslMibeToModule", e, ThrowableLog)
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
            }
        } else {
            // Any method other than reportJSError is rejected with code -10003.
            throw DslModuleError(
                -10003,
                "DSL Module Failed, Method Not Found:module=JSErrorReportModule,method=$methodName"
            )
        }
        return null
    }

    override fun bind(card: JsCard) {
    }

    companion object {
        @JvmStatic
        fun reportToMonitor(context: JsErrorContext) {
            // The switch is read with false as its default. When it is true, one compact report
            // with code -7 is sent, joining message and stack with a newline, and no log is
            // written.
            val cacheSwitch = SellaVel.getInstance().expProvider.boolSwitch(false)
            val message = context.message
            val stack = context.stack
            val templateInfo = context.card.info
            if (cacheSwitch) {
                DslJsbMonitor.reportKittJsError(
                    templateInfo.name,
                    templateInfo.version,
                    -7,
                    "Kitt JS异常：" + message + "\n" + stack,
                    context.card.isLocalTemplate
                )
            } else {
                // The bundle version recorded for this template name, or empty when there is none.
                val errorMsg = SellaVel.getInstance().templateVersions[templateInfo.name] ?: ""
                // Joins message and stack. Message "x" with stack "s" gives "x;;;stack: s". A
                // stack alone gives "stack: s", and two empty values give an empty string.
                val errorString = StringBuilder()

                if (message.isNotEmpty()) {
                    errorString.append(message)
                }
                if (stack.isNotEmpty()) {
                    if (errorString.isNotEmpty()) {
                        errorString.append(";;;")
                    }
                    errorString.append("stack: ").append(stack)
                }
                // Only a JSON number is kept, converted with toInt (3.7 gives 3). A string such as
                // "5", or a missing code, gives -9999.
                val errorCode = when (val errCode = context.code) {
                    is Number -> {
                        errCode.toInt()
                    }
                    else -> {
                        -9999
                    }
                }
                // This overload also carries the version string recorded for the template name and
                // uses the computed code instead of -7.
                DslJsbMonitor.reportKittJsError(
                    templateInfo.name,
                    templateInfo.version,
                    errorCode,
                    errorString.toString(),
                    errorMsg,
                    context.card.isLocalTemplate
                )

                // The same fields are logged under DslKittJSMonitor; the task goes to a background
                // thread when logging is enabled and runs inline otherwise.
                val logTask = DslLogger.DslErrorTask(
                    "DslKittJSMonitor",
                    null,
                    KittJsErrorMessage(
                        templateInfo.name,
                        templateInfo.version,
                        errorCode,
                        errorString.toString(),
                        errorMsg
                    )
                )
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
            }
        }
    }
}
