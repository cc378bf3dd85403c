/*
 * Holds a component's children and forwards lifecycle calls to them: attach, detach,
 * startAnimation and setRenderContext run on this component and then on each child. Children are
 * built from the node's children only while the layout is not ready; otherwise the list starts
 * empty and is filled through addChild. Subclasses supply attachChildView, which createView calls
 * for each child once the container's own view exists.
 */
package com.lorvodex.android.sellavel.render

import app.canvas.action.ActionHandler
import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.data.CanvasNode

/**
 * Container component: builds a child [Component] for every child node and
 * attaches the children's views to its own view.
 */
abstract class ComponentTree<V: View>(
    canvasContext: CanvasContext,
    node: CanvasNode?
) : Component<V>(canvasContext, node) {

    @JvmField
    var isExpanded: Boolean = false
    var children = mutableListOf<Component<View>>()
    var label: String = ""
    var isRoot: Boolean = false

    init {
        // Each child gets this tree as its parent, and the list keeps the order of node.children.
        // bindViewNode and startAnimation rely on that order when they compare counts and pair
        // children by index.
        if (!canvasContext.isLayoutReady() && node != null) {
            children = node.children.map {
                canvasContext.getComponentFactory().create(canvasContext, it).apply {
                    this.parent = this@ComponentTree
                }
            }.toMutableList()
        }
    }

    /**
     * Only exposing cascades: expose(false) stops at this component and leaves the children's
     * state as it was.
     */
    final override fun expose(e: Boolean) {
        super.expose(e)
        if (e) {
            children.forEach { it.expose(e) }
        }
    }

    override fun attach() {
        super.attach()
        children.forEach {
            it.attach()
        }
    }

    override fun onBindData(data: Map<String, Any?>, configuration: Map<String, Any?>) {
        // The data and configuration arguments are not used; each child is asked to rebind through
        // bindViewData.
        children.forEach {
            it.bindViewData()
        }
    }

    override fun detach() {
        super.detach()
        children.forEach {
            it.detach()
        }
    }

    override fun startAnimation() {
        super.startAnimation()
        if (!canvasContext.isLayoutReady() && node.children.size != children.size) {
            throw IllegalArgumentException("children node size not equal ComponentTree's children size")
        }
        children.forEach {
            it.startAnimation()
        }
    }

    abstract fun insertChild(index: Int, child: Component<*>)

    open fun addChild(index: Int, child: Component<*>) {
        // -1 appends. Any other index must lie within 0..size, or add throws.
        if (index == -1) {
            this.children.add(child as Component<View>)
        } else {
            this.children.add(index, child as Component<View>)
        }
    }

    open fun removeChild(child: Component<out View>) {
        this.children.remove(child)
    }

    /**
     * Nested trees store the entry and recurse, while leaf children only store it, so every
     * descendant gets the same id and action.
     */
    fun applyToTree(id: String, action: ActionHandler) {
        putCacheEntry(id, action)
        children.forEach {
            (it as? ComponentTree<*>)?.applyToTree(id, action) ?: it.putCacheEntry(id, action)
        }
    }

    final override fun setRenderContext(context: ComponentKind) {
        this.renderContext = context
        for (child in children) {
            child.setRenderContext(context)
        }
    }

    override fun bindViewNode(node: CanvasNode) {
        super.bindViewNode(node)
        // Runs after super.bindViewNode, so a count mismatch throws after this component has
        // already rebound.
        if (node.children.size != children.size) {
            throw IllegalArgumentException("children node size not equal ComponentTree's children size")
        }
        children.forEachIndexed { index, child ->
            child.bindViewNode(node.children[index])
        }
    }

    final override fun createView(): V {
        val view = super.createView()
        // In debug mode with a preload state, the view is returned without any child views
        // attached.
        if (canvasContext.isDebugMode() && preloadState != null) {
            return view
        }
        children.forEach {
            attachChildView(it, view)
        }
        return view
    }

    abstract fun attachChildView(child: Component<out View>, parent: V)

}
