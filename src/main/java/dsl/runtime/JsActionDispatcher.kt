/*
 * Turns a component action into a JS function call posted to the card's layout engine. Both entry
 * points share dispatchAction; onResult passes the result as event data and handle passes none.
 * dispatchAction first decides whether this template may pass raw maps and lists to JS. It checks
 * a fixed name list, then remote config cached in DslExpUtils.configCache. It then builds a
 * JSONArray of params and posts an InvokeJsFuncCommand to the engine.
 */
package dsl.runtime

import app.canvas.action.ActionHandler
import android.view.View
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.render.Component
import app.config2.DslExpUtils
import app.config2.JsParamTypeConvertErrorMessage
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import org.json.JSONArray
import org.json.JSONObject
import render.TemplateUtils

internal class JsActionDispatcher : ActionHandler {

    override fun onResult(component: Component<out View>, action: Action, result: Any?) {
        dispatchAction(component, action, result)
    }

    override fun handle(component: Component<out View>, action: Action) {
        dispatchAction(component, action, null)
    }

    private fun dispatchAction(component: Component<out View>, action: Action, event: Any?) {
        // An empty or missing "function" entry makes the whole dispatch a no-op.
        val functionName = TemplateUtils.safeToStringEmpty(action.data["function"])
        if (functionName.isNotEmpty()) {
            val dslComponent = component as? DslComponent

            // 基于模板名的白名单过滤
            val componentName = dslComponent?.canvasContext?.renderConfig?.name
            // Non-DSL components never get raw conversion; the two hard-coded template names
            // always do, without reading remote config.
            val shouldPassRawEvent = if (dslComponent == null) {
                false
            } else if (componentName == "bcim_chat_richhinttoc_126" || componentName == "video_ndb_widgets") {
                true
            } else {
                // 远程配置控制
                try {
                    // Config is fetched once and kept in the shared cache; if the provider returns
                    // null, later dispatches fetch it again.
                    if (DslExpUtils.configCache == null) {
                        DslExpUtils.configCache = SellaVel.getInstance().expProvider.getJsParamConfig(HashMap<String, Any>())
                    }
                    val currentConfig = DslExpUtils.configCache
                    when {
                        currentConfig == null -> false
                        // An "all" flag of true enables raw conversion for every template;
                        // otherwise only names in the "white" list qualify.
                        TemplateUtils.safeToBoolean(currentConfig["all"], false) -> true
                        else -> {
                            val whiteList = currentConfig["white"]
                            if (whiteList is List<*>) {
                                whiteList.contains(componentName)
                            } else {
                                false
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure while reading config is logged and disables raw conversion for
                    // this dispatch.
                    val task = DslLogger.DslErrorTask("DslExpUtils", e, JsParamTypeConvertErrorMessage(e))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task)
                    } else {
                        task.invoke()
                    }
                    false
                }
            }

            // Stays empty when "params" is missing or not a collection; the call is still posted,
            // with no arguments.
            val paramsArray = JSONArray()
            val argsList = action.data["params"]
            if (argsList is Collection<*>) {
                // Only a literal "$event" in the first slot is replaced with event data; "$event"
                // in later slots passes through unchanged.
                val hasEvent = argsList.isNotEmpty() && argsList.elementAtOrNull(0) == "\$event"
                argsList.forEachIndexed { index, arg ->
                    when {
                        hasEvent && index == 0 -> {
                            // E.g. onResult with result 5 turns "$event" into
                            // {"node":{"tag":…,"nid":…},"extra":5}; from handle the "extra" key is
                            // left out.
                            val extraData = event
                            val nodeObject = JSONObject().apply {
                                put("tag", component.tag)
                                put("nid", component.nodeId)
                            }
                            val parent = JSONObject().apply {
                                put("node", nodeObject)
                            }
                            // extra 可有可无，如果有，放到 node 后面
                            if (extraData != null) {
                                parent.put("extra", extraData)
                            }
                            paramsArray.put(parent)
                        }
                        // With raw conversion on, maps become JSONObject and lists become
                        // JSONArray; other values, and all values when it is off, are put as they
                        // are.
                        shouldPassRawEvent -> {
                            when (arg) {
                                is Map<*, *> -> paramsArray.put(JSONObject(arg as Map<*, *>))
                                is List<*> -> paramsArray.put(JSONArray(arg))
                                else -> paramsArray.put(arg)
                            }
                        }
                        else -> {
                            // 直接使用原始对象
                            paramsArray.put(arg)
                        }
                    }
                }
            }
            // Posting needs a DslComponent with a canvas context that has a layout engine;
            // otherwise the built params are dropped.
            if (dslComponent != null) {
                val context = dslComponent.canvasContext
                val layoutEngine = if (context != null) context.getLayoutEngine() else null
                if (layoutEngine != null) {
                    val engine = layoutEngine.engine
                    engine.postTask(
                        InvokeJsFuncCommand(
                            dslComponent.canvasContext.getLayoutEngine(),
                            engine,
                            functionName,
                            paramsArray
                        )
                    )
                }
            }
        }
    }
}
