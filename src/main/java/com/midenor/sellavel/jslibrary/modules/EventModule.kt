/*
 * Exposes a bindEvent method that lets scripts attach a native listener to one element of a
 * rendered template instance. The module reads the template manager from the client once, in the
 * init block. bindElementEvent then looks up the renderer by template and instance id, and then
 * the element inside that renderer's context. Only after both lookups succeed does it register the
 * listener.
 */
package com.midenor.sellavel.jslibrary.modules

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import app.jsengine2.TemplateManager
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import com.midenor.android.dsl.jsengine.ElementEventCallback
import com.midenor.android.dsl.jsengine.JsString
import sellavel.boot.JsClient

@Keep
class EventModule(
    jsClient: JsClient,
    private var moduleId: String = "EventModule",
    private var bizId: String = "common"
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

    fun getTemplateManager(): TemplateManager? {
        return templateManager
    }

    private var jsClient: JsClient? = jsClient

    private var templateManager: TemplateManager? = null

    init {
        templateManager = this.jsClient?.getTemplateManager()
    }

    @ModuleMethod(methodName = "bindEvent")
    @Keep
    fun bindElementEvent(
        element: String,
        event: String,
        templateId: String,
        instanceId: String,
        cbk: ElementEventCallback
    ) {
        // If the manager, renderer, context or element is missing, the chain stops and no listener
        // is added, with no error sent back to the script.
        this.getTemplateManager()?.getRenderer(templateId, instanceId)?.let { routerRequest ->
            routerRequest.rendererContext?.findElement(element)?.let { element1 ->
                element1.addEventListener(event) { data, callback ->
                    callback.onSuccess<String>("back")
                    cbk.call(JsString("back"))
                }
            }
        }
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

}
