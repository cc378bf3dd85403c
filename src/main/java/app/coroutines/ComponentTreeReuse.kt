package app.coroutines

import android.view.View
import canvas.trigger.ActionDispatcher
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree

/**
 * Lets a component tree take over the views of another tree of the same shape (the same
 * component classes and child counts at every level), so that a re-render keeps its tree and
 * needs no new views.
 */
object ComponentTreeReuse {

    @JvmStatic
    fun canReuse(oldTree: Component<*>, newTree: Component<*>): Boolean {
        if (oldTree.javaClass != newTree.javaClass || oldTree.type != newTree.type) {
            return false
        }
        if (oldTree is ComponentTree<*> && newTree is ComponentTree<*>) {
            return oldTree.children.size == newTree.children.size &&
                oldTree.children.indices.all { canReuse(oldTree.children[it], newTree.children[it]) }
        }
        return true
    }

    /**
     * oldTree takes the views of newTree, node by node, and binds its own data to them; newTree
     * keeps no view. The views keep the triggers bound to them (the node's and a script's), and
     * what is bound from now on goes through oldTree's own dispatcher.
     */
    @JvmStatic
    fun reuse(oldTree: Component<*>, newTree: Component<*>) {
        takeViews(oldTree, newTree)
        oldTree.bindViewData()
    }

    private fun takeViews(oldTree: Component<*>, newTree: Component<*>) {
        @Suppress("UNCHECKED_CAST")
        (oldTree as Component<View>).setView(newTree.view)
        oldTree.actionDispatcher = newTree.actionDispatcher?.let { ActionDispatcher(oldTree, it.handlers, it.referenceHolder, it.listener) }
        (newTree as Component<View>).setView(null)
        if (oldTree is ComponentTree<*> && newTree is ComponentTree<*>) {
            oldTree.children.indices.forEach { takeViews(oldTree.children[it], newTree.children[it]) }
        }
    }
}
