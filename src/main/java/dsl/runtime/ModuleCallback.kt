/*
 * Wraps a JS callback so that, each time a result is sent, the elapsed time since the module call
 * began is reported with the flag true. ModuleBridge passes false for calls without a callback.
 * The result is then handed unchanged to the base callback.
 */
package dsl.runtime

import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData

class ModuleCallback(
    private val card: JsCard,
    callbackId: String,
    private val startTime: Long,
    private val moduleName: String,
    private val methodName: String
) : DslJsCallback(card, callbackId) {
    public override fun sendResult(data: DslModuleResultData?, error: DslJsCallback.DslCallbackError?) {
        // Measured at each sendResult call, so repeated sends each report a duration from the same
        // start.
        val duration = System.currentTimeMillis() - startTime
        DslJsbMonitor.reportBridgeException(
            card.info.name,
            card.info.version,
            moduleName,
            methodName,
            card.runtimeKey,
            duration,
            true
        )
        super.sendResult(data, error)
    }
}
