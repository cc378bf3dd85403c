/*
 * Schedules script callbacks through a task manager. setTimeout and setInterval each create a
 * random key, register the callback under that key with the template and instance ids, and return
 * the key to the script as a JsString. The cancel methods pass a key and ids back to the manager,
 * so a script has to keep the returned key and the same ids to stop a timer.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import com.midenor.android.dsl.jsengine.JsString
import com.midenor.android.dsl.jsengine.XyJSValue
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import java.util.UUID
import jsengine2.TaskManager
import com.midenor.android.dsl.jsengine.ElementEventCallback
import sellavel.boot.JsClient

@Keep
class TimerModule(
    jsClient: JsClient,
    private var moduleId: String = "TimerModule",
    private var bizId: String = "common",
): JSModule() {

    override fun getJsClient(): JsClient? {
        return jsClient
    }

    override fun getModuleId(): String {
        return moduleId
    }

    override fun getBizId(): String {
        return bizId
    }

    private var jsClient: JsClient? = jsClient

    private var taskManager: TaskManager? = null

    @ModuleMethod(methodName = "setTimeout")
    fun setTimeout(interval: Number, callback: ElementEventCallback, templateId: String, instanceId: String): XyJSValue {
        // The prefixes differ by kind, timeout-key-<uuid> versus internal-key-<uuid>, so a timeout
        // key and an interval key can never be equal.
        var key: String = "timeout-key-${UUID.randomUUID()}"
        // interval.toLong() drops any fraction, so 1500.9 becomes 1500. The key is returned even
        // when taskManager is null and nothing is scheduled.
        taskManager?.setTimeout(key, interval.toLong(), templateId,instanceId, {context, jsRef ->
            callback.call()
        })
        // Scripts receive the key, which cancels the timer.
        return JsString(key)
    }

    @ModuleMethod(methodName = "setInterval")
    fun setInterval(interval: Number, action: ElementEventCallback, templateId: String, instanceId: String): XyJSValue {
        var key: String = "internal-key-${UUID.randomUUID()}"
        // Same scheme as setTimeout, but the manager repeats the action until cancelInterval is
        // called with this key.
        taskManager?.setInterval(key, interval.toLong(), templateId,instanceId, {context, jsRef ->
            action.call()
        })
        return JsString(key)
    }

    @ModuleMethod(methodName = "cancelInterval")
    fun cancelInternal(keyId: String, templateId: String, instanceId: String) {
        taskManager?.cancelInterval(keyId, templateId, instanceId)
    }

    @ModuleMethod(methodName = "cancelTimeout")
    fun cancelTimeout(keyId: String, templateId: String, instanceId: String) {
        taskManager?.cancelTimeout(keyId, templateId, instanceId)
    }
}
