/*
 * Builds a tree-reuse log line when invoked, joining the renderer's template name and version with
 * the label of the tree held in the shared reference.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentTree
import kotlin.jvm.internal.Ref

class ComponentTreeReuseLog(val renderer: DslRendererImpl, val treeRef: Ref.ObjectRef<ComponentTree<*>>) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("CanvasNodeOpt|ComponentTree复用成功｜")
        builder.append(renderer.template.name).append('_')
        // The reference is read only when invoked, so the label is from whatever tree it holds
        // then; e.g. card, 3 and root give card_3_root.
        return builder.append(renderer.template.version)
            .append('_').append(treeRef.element.label).toString()
    }
}
