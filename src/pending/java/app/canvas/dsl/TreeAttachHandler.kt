package app.canvas.dsl

import canvas.style.JsonValue
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentTree

/** [DslRendererImpl] - 保存组件树并处理布局 Function1 */
internal class TreeAttachHandler(
    private val renderer: DslRendererImpl,
    private val layout: JsonValue
) : Function1<ComponentTree<*>, Unit> {
    override fun invoke(tree: ComponentTree<*>) {
        // Each call replaces rootTree with the given tree, then attaches the layout JSON logger.
        renderer.rootTree = tree
        renderer.attachJsonLogger(layout)
    }
}
