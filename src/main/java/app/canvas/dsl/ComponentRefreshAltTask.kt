/*
 * Holds a component tree as a task that rebinds the tree's view data each time it is invoked.
 */
package app.canvas.dsl

import android.view.View
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree

class ComponentRefreshAltTask(tree: ComponentTree<View>) : () -> Unit {
    /**
     * The tree is stored as its Component supertype, so only Component members such as
     * bindViewData are called.
     */
    val component: Component<View> = tree

    override fun invoke() {
        component.bindViewData()
    }
}
