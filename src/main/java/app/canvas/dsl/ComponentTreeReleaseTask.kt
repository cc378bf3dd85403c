/*
 * When run, passes the captured tree to the static CanvasTreeRenderer.applyTree, so only the tree
 * feeds the call.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.CanvasTreeRenderer
import com.lorvodex.android.sellavel.render.ComponentTree

/**
 * ComponentTree释放任务
 * 由渲染器对树应用状态
 */
internal class ComponentTreeReleaseTask(private val renderer: CanvasTreeRenderer, private val tree: ComponentTree<*>) : () -> Unit {
    override fun invoke() {
        CanvasTreeRenderer.applyTree(tree)
    }
}
