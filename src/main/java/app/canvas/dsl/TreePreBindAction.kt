/*
 * When invoked, runs ComponentTreeSubscriber.bindRecursive over the given component tree.
 */
package app.canvas.dsl

import android.view.ViewGroup
import com.lorvodex.android.sellavel.render.ComponentTree

class TreePreBindAction(private val renderer: ComponentTreeSubscriber, private val tree: ComponentTree<out ViewGroup>) : () -> Unit {
    override fun invoke() = ComponentTreeSubscriber.bindRecursive(tree)
}
