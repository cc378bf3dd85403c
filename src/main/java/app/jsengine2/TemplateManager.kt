package app.jsengine2

/**
 * What a JS module reaches the rendered templates through: the renderer of one instance of a
 * template, and through it the elements that instance shows.
 */
interface TemplateManager {

    /** The renderer of instance [instanceId] of template [templateId], or null if none is alive. */
    fun getRenderer(templateId: String, instanceId: String): Renderer?

    interface Renderer {
        /** The renderer's elements, or null before it has rendered. */
        val rendererContext: RendererContext?
    }

    interface RendererContext {
        /** The element whose id is [elementId], or null if the rendered tree has none. */
        fun findElement(elementId: String): Element?
    }

    interface Element {
        /** Calls [listener] with the event's data and a callback for its answer each time [event] fires. */
        fun addEventListener(event: String, listener: (Any?, Callback) -> Unit)
    }

    interface Callback {
        fun <T> onSuccess(value: T)
    }
}
