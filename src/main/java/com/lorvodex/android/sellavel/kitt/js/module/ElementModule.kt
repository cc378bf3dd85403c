/*
 * Routes a JS card's bridge calls to element operations: refreshing template data, finding
 * components, applying update actions, reading a component's size and fetching a component tree.
 * Each call first logs its method name and params, on a background thread when DslLogger.enabled
 * and inline otherwise. The asynchronous methods wrap their inputs in a request object, post a
 * task to the main thread and return null, leaving the reply to the callback handed to that task.
 * findComponentsByTag and getComponentSize return their data directly, and unknown names throw
 * DslModuleError -10003.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import dsl.runtime.ModuleCallback
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import app.dispatch.ImageSaveTask
import dsl.DslKittUtils
import app.dsl3.ComponentSizeLog
import app.dsl3.ComponentSizeParamsLog
import app.dsl3.DslModuleHandler
import app.dsl3.InvokeLog
import app.dsl3.RefreshTask
import org.json.JSONException
import org.json.JSONObject
import render.ComponentTreeUtils
import app.dsl.runner.DslTaskRunnable
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import task3.DispatchRunnable
import dsl.runtime.ModuleRequest
import java.util.HashMap
import java.util.LinkedList

class ElementModule : DslModuleHandler {

    // 当DslCard被销毁
    override fun bind(jsCard: JsCard) {
        // The message is a lambda, so it is only built when the log task runs: on a background
        // thread if DslLogger.enabled, otherwise inline.
        val logTask = DslLogger.DslInfoTask("DslElementModule", null) {
            "destroyInstance called for jsCard: ${jsCard.hashCode()}"
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(logTask)
        } else {
            logTask.invoke()
        }
    }


    /**
     * Holds the parsed action list with the card and bridge, so every DispatchRunnable posted for
     * one updateComponent call shares this single request.
     */
    class ActionsRequest(
        bridge: ModuleBridge,
        card: JsCard,
        val actions: List<Map<String, Any?>>,
    ) :
        ModuleRequest(card, bridge)


    /**
     * tag and nid come from optString, so a missing key becomes an empty string; getComponentTree
     * rejects a request only when both are empty.
     */
    class ComponentTreeRequest(bridge: ModuleBridge, card: JsCard, val tag: String, val nid: String) :
        ModuleRequest(card, bridge)



    class UpdateDataRequest2(
        bridge: ModuleBridge,
        card: JsCard,
        @JvmField
        val data: Map<String, Any?>,
    ) : ModuleRequest(card, bridge)

    /**
     * Has no fields; findComponentsByTag adds one empty instance per match, so only the list's
     * size tells the caller whether a component was found.
     */
    class ComponentNode


    /**
     * Returns null for the methods whose reply goes through a posted task and its callback, and
     * returns data for the two methods that answer directly.
     */
    @Throws(JSONException::class)
    override fun invoke(
        bridge: ModuleBridge,
        card: JsCard,
        methodName: String,
        param: JSONObject,
        callback: ModuleCallback?,
    ): DslModuleResultData? {

        val message = InvokeLog(methodName, param)
        val invokeLogTask = DslLogger.DslInfoTask("DslElementModule", null, message)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(invokeLogTask)
        } else {
            invokeLogTask.invoke()
        }

        when (methodName) {
            "updateTemplateData" -> {
                // optJSONObject gives null when "data" is missing or is not an object; an empty
                // JSONObject replaces it, so the refresh still runs with an empty map.
                val optDataJSONObject = param.optJSONObject("data")
                val data = DslKittUtils.toMap(optDataJSONObject ?: JSONObject())
                val context = card
                // Reuses the root tree's last measure specs so the refresh measures at the same
                // size. If the renderer is not a DslRendererImpl, or the root tree or its canvas
                // context is null, both specs fall back to 0 with UNSPECIFIED.
                val rootSize = if (context.renderer is DslRendererImpl) {
                    val widthMeasureSpec = (context.renderer as DslRendererImpl).rootTree?.canvasContext?.widthMeasureSpec ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    val heightMeasureSpec = (context.renderer as DslRendererImpl).rootTree?.canvasContext?.heightMeasureSpec ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    widthMeasureSpec to heightMeasureSpec
                } else {
                    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    widthMeasureSpec to heightMeasureSpec
                }
                val (widthMeasureSpec, heightMeasureSpec) = rootSize
                val request = UpdateDataRequest2(bridge, card, data)
                // The callback is handed to RefreshTask rather than answered here, and the task is
                // posted to the main thread.
                val refreshTask = RefreshTask(card.renderer, widthMeasureSpec, heightMeasureSpec, request, callback)
                MainThreadDispatcher.postToMainThread(refreshTask)
                return null
            }

            "findComponentsByTag" -> {
                // A missing "tag" becomes an empty string, and findComponent is still called with
                // it.
                val tag = param.optString("tag")
                val componentList = LinkedList<ComponentNode>()
                // Only one component is looked up, so the list holds at most one node, and that
                // node carries nothing from the component.
                val component = card.renderer?.findComponent(tag)
                if (component != null) {
                    component.type
                    componentList.add(ComponentNode())
                }
                return DslModuleListData(componentList)
            }

            "updateComponent", "updateComponentSync" -> {
                @Suppress("UNCHECKED_CAST")
                val actionList = DslKittUtils.toList(param.optJSONArray("actions")) as List<Map<String, Any?>>
                val actionRequest = ActionsRequest(bridge, card, actionList)
                for (actionValue in actionList) {
                    // Missing attributes or layout become empty maps, and request_layout is always
                    // true, so every action asks for a relayout.
                    val trackerMap = hashMapOf<String, Any?>(
                        "attributes" to (actionValue["attributes"] ?: HashMap<String, Any?>()),
                        "layout" to (actionValue["layout"] ?: HashMap<String, Any?>()),
                        "request_layout" to true,
                    )
                    // Posts one task per action to the main thread, in list order, and all of them
                    // share actionRequest.
                    val refreshTask =
                        DispatchRunnable(6, actionValue, trackerMap, actionRequest)
                    MainThreadDispatcher.postToMainThread(refreshTask)
                }
                // The callback goes to a DslTaskRunnable posted on the root view. This happens
                // only when the renderer is a DslRendererImpl with a non-null root view; otherwise
                // no task is posted for it. updateComponent and updateComponentSync follow the
                // same path.
                val rootRenderComponent = (actionRequest.card as JsCard).renderer
                if (rootRenderComponent is DslRendererImpl) {
                    rootRenderComponent.rootTree?.view?.let {
                        it as ViewGroup
                    }?.let {
                        val task = DslTaskRunnable(callback, 2)
                        it.post(task)
                    }
                }
                return null
            }

            "getComponentSize" -> {
                // The node id is read from the "tag" key, not from "nid".
                val nodeId = param.optString("tag")
                val component = ComponentTreeUtils.findTreeById(nodeId, card.renderer)
                val sizeLog = ComponentSizeLog(component)
                val sizeLogTask = DslLogger.DslInfoTask("DslElementModule", null, sizeLog)
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(sizeLogTask)
                } else {
                    sizeLogTask.invoke()
                }
                // If no component is found, the map stays empty rather than holding zero sizes.
                val map = HashMap<String, Any>()
                if (component != null) {
                    // Converts pixels to dp using the system display density: a measuredWidth of
                    // 300 at density 3.0 gives 100.0. A null view counts as 0.
                    map["width"] = (component.view?.measuredWidth ?: 0) / Resources.getSystem().displayMetrics.density
                    map["height"] = (component.view?.measuredHeight ?: 0) / Resources.getSystem().displayMetrics.density
                }
                val data = DslModuleMapData(map)
                // The returned data is logged together with the request params before it is
                // returned.
                val sizeLog2 = ComponentSizeParamsLog(data, param)
                val sizeLog2Task = DslLogger.DslInfoTask("DslElementModule", null, sizeLog2)
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(sizeLog2Task)
                } else {
                    sizeLog2Task.invoke()
                }
                return data

            }

            "getComponentTree" -> {
                val tag = param.optString("tag")
                val nid = param.optString("nid")
                val request = ComponentTreeRequest(bridge, card, tag, nid)
                // With neither key given, the callback gets error -1 and no task is posted; if
                // callback is null, the call just returns null.
                if (tag.isEmpty() && nid.isEmpty()) {
                    callback?.sendResult(null, DslJsCallback.DslCallbackError(-1, "no tag or nid provided"))
                } else {
                    // The request and callback are handed to an ImageSaveTask on the main thread,
                    // and the method itself returns null.
                    val refreshTask = ImageSaveTask(13, request, callback)
                    MainThreadDispatcher.postToMainThread(refreshTask)
                }
                return null
            }

            else -> {
                // Unknown names throw only after the invoke log has already been written.
                throw DslModuleError(
                    -10003,
                    "DSL Module Failed, Method Not Found:module=ElementModule,method=$methodName"
                )
            }
        }
    }

}
