/*
 * Binds the given component tree's views through the owner and reuses the owner's reusable
 * components.
 */
package app.canvas.dsl

import android.view.ViewGroup
import com.lorvodex.android.sellavel.render.ComponentTree

/** [ComponentTreeSubscriber] - 调用 bindViews 的 Function0 */
internal class RenderTreeAction(
    private val owner: ComponentTreeSubscriber,
    private val tree: ComponentTree<out ViewGroup>
) : Function0<Unit> {
    override fun invoke() {
        // Throws NullPointerException if owner.reusableComponents is still null when invoked.
        owner.bindViews(
            component = tree,
            reuseComponents = owner.reusableComponents!!
        )
    }
}
