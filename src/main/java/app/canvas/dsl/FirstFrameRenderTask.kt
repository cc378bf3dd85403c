/*
 * Renders a tree's first frame: it binds data when the layout is ready, and otherwise binds from
 * the tree's root node.
 */
package app.canvas.dsl

import android.view.ViewGroup
import com.lorvodex.android.sellavel.render.ComponentTree

/**
 * 首帧渲染任务
 * 渲染树的第一帧
 */
internal class FirstFrameRenderTask(private val tree: ComponentTree<out ViewGroup>) : () -> Unit {
    override fun invoke() {
        if (tree.canvasContext.isLayoutReady()) {
            tree.bindViewData()
        } else {
            tree.bindViewNode(tree.node)
        }
    }
}
