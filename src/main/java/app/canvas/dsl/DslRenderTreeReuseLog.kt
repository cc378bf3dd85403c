/*
 * Builds a render-task reuse log line from the renderer's template info name and version and the
 * reused tree's label, joined by underscores, e.g. card_3_root.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.CanvasTreeRenderer
import com.lorvodex.android.sellavel.render.ComponentTree

internal class DslRenderTreeReuseLog(val renderer: CanvasTreeRenderer, val tree: ComponentTree<*>) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("DslRenderTask|ComponentTree复用成功｜")
        builder.append(renderer.templateInfo.name).append('_')
        return builder.append(renderer.templateInfo.version)
            .append('_').append(tree.label).toString()
    }
}
