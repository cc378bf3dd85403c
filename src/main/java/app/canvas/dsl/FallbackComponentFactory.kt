/*
 * Wraps a component factory so that an Exception from the primary factory is logged and the same
 * request is retried on a fallback factory. Creating by node and creating by type string follow
 * the same steps: try the primary, log the failure with the node type, then delegate. Without a
 * fallback, ThrowingFallbackFactory is used, so the failure reaches the caller as an
 * IllegalStateException naming the type. Exceptions thrown by the fallback are not caught here.
 */
package app.canvas.dsl

import android.view.View
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.render.Component

class FallbackComponentFactory(
    private val primaryFactory: Component.ComponentFactory2,
    private val fallbackFactory: Component.ComponentFactory2?
) : Component.ComponentFactory2 {
    override fun create(canvas: CanvasContext, node: CanvasNode): Component<View> = try {
        primaryFactory.create(canvas, node)
    } catch (e: Exception) {
        val task = DslErrorTask("RendererComponentFactory", e) { "RendererComponentFactory create type=${node.type} failed, use fallback" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        (fallbackFactory ?: ThrowingFallbackFactory).create(canvas, node)
    }

    override fun createByType(canvas: CanvasContext, type: String): Component<View> = try {
        primaryFactory.createByType(canvas, type)
    } catch (e: Exception) {
        // The log message names the requested type string, because there is no node in this path.
        val task = DslErrorTask("RendererComponentFactory", e) { "RendererComponentFactory create type=$type failed, use fallback" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        (fallbackFactory ?: ThrowingFallbackFactory).createByType(canvas, type)
    }

    /**
     * This is the last factory in the chain, and both of its methods always throw. A missing
     * fallback therefore still fails, with the requested type in the message.
     */
    object ThrowingFallbackFactory : Component.ComponentFactory2 {
        override fun create(canvas: CanvasContext, node: CanvasNode): Component<View> {
            throw IllegalStateException("can't find CanvasView.Factory for type: ${node.type}")
        }

        override fun createByType(canvas: CanvasContext, type: String): Component<View> {
            throw IllegalStateException("can't find CanvasView.Factory for type: $type")
        }
    }
}
