/*
 * Routes native module calls from JS template cards and posts work to a JS thread. invokeModule
 * runs its checks in a fixed order: card lookup in cards, the disable config, module lookup, then
 * method name. Only then does it invoke the module, and the DslModuleResult code tells the caller
 * which step decided the outcome. Module lookup tries the engine's environment first, then the
 * per-biz runtime or the global modules. The engine is held weakly, so bizId and the first lookup
 * degrade once it is collected. reportEvent and postTask use the per-biz runtime when
 * DslJSRuntimeManager is enabled, else the global DslJsRuntime.
 */
package dsl.runtime

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import app.sellavel.bridge.DslRenderEngine
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.dslswitch.TemplateDisableInvokeJsbConfig
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResult
import java.lang.ref.WeakReference
import org.json.JSONObject

class ModuleBridge(
    engine: DslRenderEngine
) {
    /**
     * Nothing in this class adds entries; invokeModule returns -5 for an absent id, and
     * SendMessageTask checks it by card.runtimeKey.
     */
    @JvmField
    val cards: HashMap<String, JsCard>
    /**
     * Empty string when the engine is collected or its channelName is null; also the key for
     * acquiring the per-biz runtime.
     */
    val bizId: String
        get() = caller.get()?.channelName ?: ""
    /**
     * Weak, so this bridge alone does not keep the engine reachable; each get() may return null.
     */
    val caller: WeakReference<DslRenderEngine>

    init {
        this.cards = HashMap<String, JsCard>()
        this.caller = WeakReference<DslRenderEngine>(engine)
    }

    /**
     * Only queues the call of funcName with data; it returns before the JS side runs it.
     */
    fun reportEvent(card: JsCard, data: String, funcName: String) {
    if (DslJSRuntimeManager.enabled) {
        val r = DslJSRuntimeManager.acquireRuntime(this.bizId)
        r.runOnJsThread(InvokeJsTask(card, funcName, r, data, card.info.name, card.info.version))
    } else {
        DslJsRuntime.runOnJsThread(GlobalInvokeJsTask(card, funcName, data, card.info.name, card.info.version))
    }
}

    /**
     * Result codes: 0 success, -5 unknown card, -6 disabled method, -4 no module, -2 empty method
     * name or DslModuleError -10003, -3 any other throwable. The card check comes first because
     * the disable check and every report need card.info.
     */
    fun invokeModule(cardId: String, moduleName: String, methodName: String, params: JSONObject?, callbackId: String): DslModuleResult {
    val card = this.cards.get(cardId)
    if (card == null) {
        val error = "NativeModule调用失败：jsCard not found! moduleName=" + moduleName + ", methodName=" + methodName
        val errorTask = DslErrorTask("DslJSContext", null, ModuleNotFoundMessage(error))
        // Each log task here and below goes to MainThreadDispatcher.runInBackground when
        // DslLogger.enabled, otherwise it is invoked inline on the calling thread.
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(errorTask)
        } else {
            errorTask.invoke()
        }
        RenderErrorMonitor.reportErrorWithTags("", "", -8, error)
        val monitorTask = DslErrorTask("DslKittJSMonitor", null, JsErrorMessage(-8, error))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(monitorTask)
        } else {
            monitorTask.invoke()
        }
        return DslModuleResult(-5, error)
    }

    // The config is fetched on every call, so a changed disable list applies to the next
    // invocation without rebuilding the bridge.
    val config = SellaVel.getInstance().renderConfigProcessor.getTemplateDisableInvokeJsbConfig(TemplateDisableInvokeJsbConfig())
    if (config.isDisabled(card.info.name, moduleName, methodName)) {
        val error = "Module method disabled: template=${card.info.name}, module=$moduleName, method=$methodName"
        val warnTask = DslWarnTask("DslJSContext", null, ModuleDisabledMessage(error))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(warnTask)
        } else {
            warnTask.invoke()
        }
        DslJsbMonitor.reportKittJsError(card.info.name, card.info.version, -8, error, card.isLocalTemplate)
        return DslModuleResult(-6, error)
    }

    // If the engine was collected, callerRef is null, module stays null and the shared-runtime
    // fallback below decides.
    val callerRef = this.caller.get()
    var module = callerRef?.let { garreLor ->
        garreLor.environment.modules.get(moduleName)
    }

    if (module == null) {
        // This is logged even when the fallback below then finds the module.
        val nullTask = DslErrorTask("DslJSContext", null, ModuleNullMessage)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(nullTask)
        } else {
            nullTask.invoke()
        }
        // Fall back to the shared JS runtime's modules
        module = if (DslJSRuntimeManager.enabled) {
            DslJSRuntimeManager.acquireRuntime(bizId).moduleMap.get(moduleName)
        } else {
            DslJsRuntime.globalModules.get(moduleName)
        }
    }

    if (module == null) {
        val error = "DSL NativeModule调用失败：NativeModule not found!，moduleName=" + moduleName + ", methodName=" + methodName
        DslJsbMonitor.reportKittJsError(card.info.name, card.info.version, -8, error, card.isLocalTemplate)
        return DslModuleResult(-4, error)
    }

    // Checked after module lookup, so an empty method on a missing module yields -4, not -2.
    if (methodName.isEmpty()) {
        val error = "NativeModule调用失败：methodName不能为空，moduleName=" + moduleName + ", methodName=" + methodName
        DslJsbMonitor.reportKittJsError(card.info.name, card.info.version, -8, error, card.isLocalTemplate)
        return DslModuleResult(-2, error)
    }

    // This object only records whether a callback id was given; the module receives the
    // ModuleCallback built from the same id instead.
    var callback: DslJsCallback? = null
    if (callbackId.isNotEmpty()) {
        callback = DslJsCallback(card, callbackId)
    }

    try {
        // Counted before the call, so invocations that throw are included in the rate.
        DslJsbMonitor.reportInvokeRate(card.info.name, card.info.version, moduleName, methodName, card.runtimeKey)
        val infoTask = DslInfoTask("DslJSContext", null, InvokeStartMessage(methodName, params))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(infoTask)
        } else {
            infoTask.invoke()
        }

        val start = System.currentTimeMillis()

        // Asynchronous calls report their duration once the callback fires
        val moduleCallback = callback?.let { ModuleCallback(card, callbackId, start, moduleName, methodName) }

        val data = module.invoke(this, card, methodName, params, moduleCallback)

        // Without a callback, duration covers the synchronous call and is reported with false;
        // with one, ModuleCallback reports it later with true.
        if (callback == null) {
            val duration = System.currentTimeMillis() - start
            DslJsbMonitor.reportBridgeException(card.info.name, card.info.version, moduleName, methodName, card.runtimeKey, duration, false)
        }

        // Reached only when module.invoke returns without throwing.
        DslJsbMonitor.reportTemplateExecute(card.info.name, card.isLocalTemplate, card.info.version, moduleName, methodName)
        return DslModuleResult(0, data = data)
    } catch (t: Throwable) {
        val error = "Module invoke failed: error=${t.message}, params=$params"
        val failTask = DslErrorTask("DslJSContext", t, InvokeFailedMessage(card, error))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(failTask)
        } else {
            failTask.invoke()
        }

        // Only this specific module error code maps to -2; every other throwable, including other
        // DslModuleError codes, returns -3.
        if (t is DslModuleError && t.code == -10003) {
            DslJsbMonitor.reportKittJsError(card.info.name, card.info.version, -8, error, card.isLocalTemplate)
            return DslModuleResult(-2, error)
        }

        DslJsbMonitor.reportKittJsError(card.info.name, card.info.version, -8, error, card.isLocalTemplate)
        return DslModuleResult(-3, error)
    }
}

    fun postTask(task: SafeJsRunnable) {
        if (DslJSRuntimeManager.enabled) {
            DslJSRuntimeManager.acquireRuntime(bizId).runOnJsThread(task)
        } else {
            DslJsRuntime.runOnJsThread(task)
        }
    }
}
