/*
 * Holds one card instance's template info, renderer, performance config and bridge, plus the
 * render data handed to JavaScript. Construction may acquire a shared runtime wrapper for the
 * bridge's bizId, counting and recording this template's use, and fixes whether the card takes the
 * QuickJS path. getRenderData converts whichever form the render data holds into a JSONObject,
 * falling back to an empty one on null, unknown types or conversion errors.
 */
package dsl.runtime

import android.os.SystemClock
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.monitor.DslPerfMonitor
import app.template.TemplatePackageSource
import canvas.style.JsonValue
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorvodex.android.sellavel.DslRenderer
import org.json.JSONObject
import java.lang.ref.WeakReference

class JsCard(
    @JvmField
    val info: TemplatePackageSource,
    renderer: DslRenderer,
    val cardType: String,
    val cardConfig: DslPerfMonitor,
    @JvmField
    val engine: ModuleBridge
) {

    /**
     * The renderer is held weakly, so renderer may be null once it has been collected.
     */
    private val rendererRef = WeakReference<DslRenderer>(renderer)

    // 卡片实例标识
    @JvmField
    val runtimeKey: String = "${info.name}_${info.version}@${renderer.hashCode()}" + SystemClock.elapsedRealtime()

    /**
     * Volatile, so a write is visible to other threads without locking; holds null or one of the
     * forms getRenderData accepts.
     */
    @Volatile
    @JvmField
    var renderData: Any? = null

    @Volatile
    @JvmField
    var ready = false

    @JvmField
    var pending = false

    val isLocalTemplate: Boolean

    init {
        // When the manager is disabled no wrapper is acquired and no usage is counted or logged.
        val wrapper = if (DslJSRuntimeManager.enabled) {
            DslJSRuntimeManager.acquireRuntime(engine.bizId)
        } else {
            null
        }
        if (wrapper != null) {
            val templateName = info.name
            // The post-increment count is logged, so it includes this card.
            val usage = wrapper.sequence.incrementAndGet()
            wrapper.registeredNames.add(templateName)
            val logTask = DslLogger.DslInfoTask("DslJSRuntimeWrapper", null, TemplateUsageMessage(templateName, wrapper, usage))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
        }
        // Selects the QuickJS or V8 path in GlobalInvokeJsTask.
        isLocalTemplate = DslExpUtils.isAllowedTemplate(this.info)
    }

    val renderer: DslRenderer?
        get() = rendererRef.get()

    fun getRenderData(): JSONObject {
        // Null data is logged as an error and yields an empty object rather than an exception.
        if (renderData == null) {
            val logTask = DslLogger.DslErrorTask("DslJSTemplateCard", null) { "renderData == null" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            return JSONObject()
        }
        var jsonObject: JSONObject
        try {
            jsonObject = when (renderData) {
                is JsonValue -> {
                    val v = (renderData as JsonValue).value
                    // A map value is copied directly; any other value goes through Gson to JSON
                    // text and back, so a list or string produces non-object JSON that throws and
                    // lands in the catch below.
                    if (v is MutableMap<*, *>) JSONObject(v) else JSONObject(Gson().toJson(v))
                }

                is JsonObject -> JSONObject((renderData as JsonObject).toString())
                is MutableMap<*, *> -> JSONObject((renderData as MutableMap<*, *>?)!!)
                else -> JSONObject()
            }
        } catch (e: Throwable) {
            val logTask = DslLogger.DslErrorTask("DslJSTemplateCard", e) { "getRenderData异常：error=$e" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            jsonObject = JSONObject()
        }
        return jsonObject
    }
}
