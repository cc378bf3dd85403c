package sellavel.boot

import android.content.Context
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.jsengine2.TemplateManager
import com.lorvodex.android.quickjs.JSContext
import com.lorvodex.android.sellavel.DslRenderer
import com.lorvodex.android.sellavel.SellaVel
import com.midenor.android.dsl.jsengine.ElementNode
import dsl.runtime.ModuleBridge
import velvenex.ComponentBinding
import java.lang.ref.WeakReference

/**
 * The host of one JS runtime's jslibrary modules: the app's context, the cards the runtime runs ([bridges] by
 * instance id) with their components as elements, and the runtime's QuickJS context for global functions. The
 * host gives no capability, and no element of its cards is an [ElementNode].
 */
class HostJsClient(
    private val bridges: Map<String, WeakReference<ModuleBridge>>,
    private val jsContext: () -> JSContext?
) : JsClient, TemplateManager {

    override fun getActive(): Context = SellaVel.getInstance().context

    override fun getTemplateManager(): TemplateManager = this

    override fun <T> getCapability(type: Class<T>): T? = null

    override fun findElementById(templateId: String, instanceId: String, targetId: String): ElementNode? = null

    override fun bindString(name: String, value: () -> String) {
        val context = jsContext() ?: return
        context.globalObject.setProperty(name, context.createJSFunction { _, _ -> context.createJSString(value()) })
    }

    override fun printLog(message: String) = DslLogger.info("JsClient") { message }

    override fun getRenderer(templateId: String, instanceId: String): TemplateManager.Renderer? =
        bridges[instanceId]?.get()?.cards?.get(instanceId)?.takeIf { it.info.name == templateId }?.renderer?.let(::CardRenderer)

    /** A card's renderer, whose elements are its components by tag. */
    private class CardRenderer(val renderer: DslRenderer) : TemplateManager.Renderer, TemplateManager.RendererContext {
        override val rendererContext: TemplateManager.RendererContext get() = this

        override fun findElement(elementId: String): TemplateManager.Element? =
            renderer.findComponent(elementId)?.let { ComponentElement(renderer, elementId) }
    }

    /**
     * A component whose events reach their listeners (bound on the main thread, to the component the card's tree
     * holds then, as a refresh may move the views to a new tree); a view's event takes no answer.
     */
    private class ComponentElement(val renderer: DslRenderer, val elementId: String) : TemplateManager.Element, TemplateManager.Callback {
        override fun addEventListener(event: String, listener: (Any?, TemplateManager.Callback) -> Unit) {
            MainThreadDispatcher.postToMainThread {
                renderer.findComponent(elementId)?.let(::ComponentBinding)?.event(event, object : ElementEventListener {
                    override fun onEvent(data: Any?) = listener(data, this@ComponentElement)
                })
            }
        }

        override fun <T> onSuccess(value: T) {}
    }
}
