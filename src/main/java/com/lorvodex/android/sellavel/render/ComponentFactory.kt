/*
 * Maps node type strings to factory classes and builds components by creating a new instance of
 * the matched factory class and delegating to it. create looks the class up by the node's type,
 * while createByType first asks the canvas through getAsyncTask and only then falls back to the
 * map. A type with no class raises an IllegalStateException. A failure while instantiating or
 * creating is rewrapped with the factory's class name.
 */
package com.lorvodex.android.sellavel.render

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.data.CanvasNode
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import kotlin.reflect.KClass

class ComponentFactory(factories: Map<String, KClass<out Component.Factory>>) :
    Component.Factory {
    private val factories: Map<String, KClass<out Component.Factory>>
    override fun create(canvas: CanvasContext, node: CanvasNode): Component<View> {
        val type = node.type
        val clazz: KClass<out Component.Factory> = factories[type]
            ?: throw IllegalStateException("can't find CanvasView.Factory for type: $type")
        // Any Exception from instantiation or create is rethrown with the factory
        // class name, keeping the cause.
        return try {
            // A new factory instance is made on every call, so the class needs an accessible
            // no-argument constructor; otherwise newInstance throws and the catch below wraps it.
            val factory: Component.Factory = clazz.java.newInstance()
            val component: Component<View> = factory.create(canvas, node)
            val component2: Component<View> = component
            component2
        } catch (e: Exception) {
            throw IllegalStateException(
                "create instance of `" + clazz.java.canonicalName + "` failed",
                e
            )
        }
    }

    override fun createByType(canvas: CanvasContext, type: String): Component<View> {
        // A class supplied by the canvas for this type takes precedence over the constructor map's
        // entry for the same type.
        val clazz = canvas.getAsyncTask(type) ?: factories[type]
        if (clazz == null) {
            val task = DslLogger.DslErrorTask("CanvasViewFactory", null) {
                "can't find CanvasView.Factory for type: $type"
            }
            // When DslLogger is enabled the error task is handed to runInBackground; otherwise it
            // runs inline before the exception is thrown.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            throw IllegalStateException("can't find CanvasView.Factory for type: $type")
        }
        return try {
            // Same reflective path as create: a fresh instance per call, with any constructor or
            // create failure wrapped below.
            val factory: Component.ComponentFactory2 = clazz.java.newInstance()
            val component: Component<View> = factory.createByType(canvas, type)
            val component2: Component<View> = component
            component2
        } catch (e: Exception) {
            throw IllegalStateException(
                "create instance of `" + clazz.java.canonicalName + "` failed",
                e
            )
        }
    }

    init {
        this.factories = factories
    }
}
