/*
 * Builds the render-finished log line for a renderer's template and its component tree, reading
 * both afresh each time it is invoked.
 */
package app.canvas.dsl

import android.view.ViewGroup
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentTree

class ActiveLease(
    private val impl: DslRendererImpl,
    private val tree: ComponentTree<out ViewGroup>,
) : () -> Any {
    /**
     * For template home, version 3: "==========>home_3 uiRootComponent=<hash> rendering done
     * <======".
     */
    override fun invoke(): Any = buildString {
        append("==========>")
        this.append(impl.template.name).append('_')
        this.append(impl.template.version).append(" uiRootComponent=")
        append(tree.hashCode())
        append(" rendering done <======")
    }
}
