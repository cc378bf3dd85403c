package com.lorvodex.android.sellavel.render

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.data.CanvasNode
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * The component factories registered by node type. A node is built by the factory registered for
 * its type; each factory class is made once, on first use.
 */
class ComponentRegistry(
    val components: Map<String, KClass<out Component.ComponentFactory2>>
) : Component.ComponentFactory2 {

    private val factories = ConcurrentHashMap<String, Component.ComponentFactory2>()

    private fun factoryFor(type: String): Component.ComponentFactory2 {
        val factoryClass = components[type]
            ?: throw IllegalArgumentException("no component registered for type=$type")
        return factories.getOrPut(type) { factoryClass.objectInstance ?: factoryClass.java.newInstance() }
    }

    override fun create(canvas: CanvasContext, node: CanvasNode): Component<View> =
        factoryFor(node.type).create(canvas, node)

    override fun createByType(canvas: CanvasContext, type: String): Component<View> =
        factoryFor(type).createByType(canvas, type)
}
