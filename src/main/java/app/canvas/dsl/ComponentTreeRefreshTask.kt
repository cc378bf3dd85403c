/*
 * Re-binds a component tree when run: it binds data only once the layout is ready, and otherwise
 * binds again from the tree's root node.
 */
package app.canvas.dsl

import android.view.ViewGroup
import com.lorvodex.android.sellavel.render.ComponentTree

/**
 * ComponentTree刷新任务
 * 重新绑定视图数据
 */
internal class ComponentTreeRefreshTask(private val tree: ComponentTree<out ViewGroup>) : () -> Unit {
    override fun invoke() {
        if (tree.canvasContext.isLayoutReady()) {
            tree.bindViewData()
        } else {
            tree.bindViewNode(tree.node)
        }
    }
}
