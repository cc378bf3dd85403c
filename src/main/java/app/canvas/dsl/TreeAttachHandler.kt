package app.canvas.dsl

import android.view.ViewGroup
import canvas.style.JsonValue
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentTree

/** [DslRendererImpl] - 保存组件树并处理布局 Function1 */
internal class TreeAttachHandler(
    private val renderer: DslRendererImpl,
    private val layout: JsonValue
) : Function1<ComponentTree<*>, Unit> {
    override fun invoke(tree: ComponentTree<*>) {
        // Each call replaces rootTree with the given tree, then hands the layout JSON to the dev tools.
        renderer.rootTree = tree as ComponentTree<out ViewGroup>
        renderer.attachDevTools(layout)
    }
}
