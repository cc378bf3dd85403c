/*
 * Supplies the tree's view by calling createView on every invoke; this class caches nothing.
 */
package app.canvas.dsl

import android.view.ViewGroup
import com.lorvodex.android.sellavel.render.ComponentTree

/** 返回 ComponentTree 视图的 Function0 */
internal class TreeRootProvider(
    private val tree: ComponentTree<out ViewGroup>
) : Function0<ViewGroup> {
    override fun invoke() = tree.createView()
}
