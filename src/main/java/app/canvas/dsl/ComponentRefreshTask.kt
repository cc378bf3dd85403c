/*
 * Holds a component tree as a task that rebinds its view data on each invocation.
 */
package app.canvas.dsl

import android.view.View
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree

class ComponentRefreshTask(tree: ComponentTree<View>) : () -> Unit {
    val component: Component<View> = tree

    override fun invoke() {
        component.bindViewData()
    }
}
