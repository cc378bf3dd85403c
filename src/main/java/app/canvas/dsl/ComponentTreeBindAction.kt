/*
 * Adapts a key and an action handler into a function that applies both to whatever component tree
 * it is given, through applyToTree.
 */
package app.canvas.dsl

import app.canvas.action.ActionHandler
import com.lorvodex.android.sellavel.render.ComponentTree

class ComponentTreeBindAction(
    val key: String,
    val handler: ActionHandler
) : Function1<ComponentTree<*>, Unit> {
    override fun invoke(p1: ComponentTree<*>) {
        p1.applyToTree(key, handler)
    }
}
