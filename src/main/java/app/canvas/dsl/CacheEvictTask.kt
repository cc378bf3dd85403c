/*
 * Holds a component tree as a no-argument task that, when invoked, passes that tree to
 * CanvasTreeRenderer.applyTree.
 */
package app.canvas.dsl

import android.view.View
import com.lorvodex.android.sellavel.internal.CanvasTreeRenderer
import com.lorvodex.android.sellavel.render.ComponentTree

internal class CacheEvictTask(
    val cache: CanvasTreeRenderer,
    val tree: ComponentTree<out View>
) : () -> Unit {
    override fun invoke() {
        CanvasTreeRenderer.applyTree(tree)
    }
}
