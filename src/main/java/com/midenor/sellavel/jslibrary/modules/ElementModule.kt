/*
 * Lets scripts change rendered template elements. Each ModuleMethod looks up a node through the
 * JsClient by template, instance and id. If the node implements ElementAttributeSetter, the change
 * is posted to the main thread; otherwise the method only logs through the JsClient. The lookup
 * runs on the calling thread, while every mutation and event binding runs later on the main
 * looper, so changes apply asynchronously and in posting order.
 */
package com.midenor.sellavel.jslibrary.modules

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import com.midenor.android.dsl.jsengine.ElementEventCallback
import com.midenor.android.dsl.jsengine.ElementNode
import sellavel.boot.ElementAttributeSetter
import sellavel.boot.JsClient
import app.jsengine2.TemplateManager

@Keep
class ElementModule(
    private val jsClient: JsClient,
    private val moduleId: String = "ElementModule",
    private val bizId: String = "common"
) : JSModule() {
    private var templateManager: TemplateManager? = null

    /**
     * Handler on the main looper, so element changes reach the views on the UI thread whichever
     * thread the script calls from.
     */
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())

    init {
        templateManager = this.jsClient!!.getTemplateManager()
    }

@ModuleMethod(methodName = "setAttribute")
@Keep
private fun setAttribute(templateId: String,
                         instanceId: String,
                         widgetId: String,
                         nodeId: String,
                         attributeValue: Any?,
) {
    // Looks the node up by nodeId, whereas the group, layout and event methods below use widgetId;
    // here widgetId is only passed to the setter.
    val node = findElementById(templateId, instanceId, nodeId)
    if (node is ElementAttributeSetter) {
        mainHandler?.post {
            // Runs after this method returns, so the script gets no result, and any error surfaces
            // on the main thread.
            node.setAttribute(attributeValue, widgetId)
        }
    } else {
        jsClient?.printLog("The  $nodeId' of template '$templateId' does not have the ability to achieve 'setAttribute' property.")
    }
}

@ModuleMethod(methodName = "setAttributeGroup")
@Keep
private fun setAttributeGroup(templateId: String,
                              instanceId: String,
                              widgetId: String,
                              attributeGroup: Map<String, Any>,
) {
    val node = findElementById(templateId, instanceId, widgetId)
    if (node is ElementAttributeSetter) {
        mainHandler?.post {
            node.setAttributeGroup(attributeGroup)
        }
    } else {
        jsClient?.printLog("The  $widgetId' of template '$templateId' does not have the ability to achieve 'setAttributeGroup' property.")
    }
}

@ModuleMethod(methodName = "setLayoutGroup")
@Keep
private fun setLayoutGroup(templateId: String,
                           instanceId: String,
                           widgetId: String,
                           attributeGroup: Map<String, Any>, ) {
    val node = findElementById(templateId, instanceId, widgetId)
    if (node is ElementAttributeSetter) {
        mainHandler?.post {
            node.setLayoutGroup(attributeGroup)
        }
    } else {
        jsClient?.printLog("The  $widgetId' of template '$templateId' does not have the ability to achieve 'setLayoutGroup' property.")
    }
}

@ModuleMethod(methodName = "setLayout")
@Keep
private fun setLayout(templateId: String, instanceId: String, widgetId: String, notChangeProviate: String, notChangeProte: Any?, ) {
    throw NullPointerException("Not implemented yet!")
}

@ModuleMethod(methodName = "bindEvent")
@Keep
fun bindEvent(templateId: String,
              instanceId: String,
              widgetId: String,
              eventName: String,
              eventCallback: ElementEventCallback, ) {
    val node = findElementById(templateId, instanceId, widgetId)
    if (node is ElementAttributeSetter) {
        // Wraps the script callback so that each event calls it with no argument, or with the
        // data's string form when the data is non-null.
        val listener = ElementEventBinder(eventCallback)
        mainHandler?.post {
            // Registration is posted, so the listener is attached only once the main looper runs
            // this block.
            node.event(eventName, listener)
        }
    } else {
        jsClient?.printLog("$widgetId' of template '$templateId' does not have the ability to achieve 'bindEvent' property.")
    }
}

@ModuleMethod(methodName = "findElementById")
@Keep
fun findElementById(templateID: String, instanceID: String, targetID: String): ElementNode? {
    // Delegates to the JsClient. A null result falls into each caller's logging branch, because
    // null is not an ElementAttributeSetter.
    return jsClient!!.findElementById(templateID, instanceID, targetID)
}

override fun getJsClient(): JsClient? = jsClient
    override fun getModuleId(): String = moduleId
    override fun getBizId(): String = bizId
}
