package sellavel.boot

import androidx.annotation.Keep
import app.dsl3.DslModuleHandler
import com.google.gson.annotations.SerializedName
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleMapData
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import com.midenor.android.dsl.jsengine.ElementEventCallback
import com.midenor.android.dsl.jsengine.EnvInfoMap
import com.midenor.android.dsl.jsengine.JsInteger
import com.midenor.android.dsl.jsengine.JsNumber
import com.midenor.android.dsl.jsengine.JsString
import com.midenor.android.dsl.jsengine.XyJSValue
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import com.midenor.sellavel.jslibrary.modules.AdsReportManagerModule
import com.midenor.sellavel.jslibrary.modules.AnimatorModule
import com.midenor.sellavel.jslibrary.modules.EnvInfoModule
import com.midenor.sellavel.jslibrary.modules.EventModule
import com.midenor.sellavel.jslibrary.modules.ExpModule
import com.midenor.sellavel.jslibrary.modules.LogModule
import com.midenor.sellavel.jslibrary.modules.TrackerModule
import com.midenor.sellavel.jslibrary.modules.URLModule
import com.midenor.sellavel.jslibrary.modules.WidgetModule
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import org.json.JSONObject

/**
 * A jslibrary module as a runtime's module: a call runs the module's method of that @ModuleMethod name with the
 * call's params in their order; a script-function parameter answers through the call's callback. A value comes back
 * as {value} (a map as the map), nothing as no data.
 */
class JsModuleHandler(private val module: JSModule) : DslModuleHandler {

    @Keep
    class ValueData(@SerializedName("value") val value: Any?) : DslModuleResultData()

    override fun bind(card: JsCard) {
    }

    override fun invoke(
        bridge: ModuleBridge,
        card: JsCard,
        methodName: String,
        params: JSONObject,
        callback: ModuleCallback?
    ): DslModuleResultData? {
        val method = module.javaClass.declaredMethods.firstOrNull { it.getAnnotation(ModuleMethod::class.java)?.methodName == methodName }
            ?: throw DslModuleError(
                DslModuleError.DSL_MODULE_METHOD_NOT_FOUND,
                "DSL Module Failed, Method Not Found:module=${module.javaClass.simpleName},method=$methodName"
            )
        val values = params.keys().asSequence().map { params.get(it) }.iterator()
        val args = method.parameterTypes.map { type ->
            when (type) {
                ElementEventCallback::class.java -> ElementEventCallback { callback?.sendResult(toData(it.firstOrNull()), null) }
                String::class.java -> values.next().toString()
                else -> values.next()
            }
        }
        method.isAccessible = true
        return toData(method.invoke(module, *args.toTypedArray()))
    }

    private fun toData(value: Any?): DslModuleResultData? = when (value) {
        null, XyJSValue.UNDEFINED -> null
        is EnvInfoMap -> DslModuleMapData(value.values.mapValues { plain(it.value) })
        else -> ValueData(plain(value))
    }

    private fun plain(value: Any?): Any? = when (value) {
        is JsString -> value.value
        is JsNumber -> value.value
        is JsInteger -> value.value
        is EnvInfoMap -> value.values.mapValues { plain(it.value) }
        XyJSValue.UNDEFINED -> null
        else -> value
    }

    companion object {
        /**
         * Registers each jslibrary module under its id (its class's name when it has none) that [modules] does not hold;
         * the library's Element, Router, Timer, Config and ApmTracker modules are left out: the runtime's own hold those names.
         */
        @JvmStatic
        fun register(modules: MutableMap<String, DslModuleHandler>, client: JsClient) {
            listOf(
                AdsReportManagerModule(client), AnimatorModule(client), EnvInfoModule(client), EventModule(client),
                ExpModule(client), LogModule(client), TrackerModule(client), URLModule(), WidgetModule(client)
            ).forEach { modules.putIfAbsent(it.getModuleId() ?: it.javaClass.simpleName, JsModuleHandler(it)) }
        }
    }
}
