/*
 * Defers attaching a DSL component: invoking it passes the held component to the static
 * CanvasTreeRenderer.applyDslTree.
 */
package app.canvas.dsl

import android.view.View
import com.lorvodex.android.sellavel.internal.CanvasTreeRenderer
import com.lorvodex.android.sellavel.kitt.component.DslComponent

internal class AttachComponentAction(
    private val renderer: CanvasTreeRenderer,
    private val component: DslComponent<out View>,
) : () -> Unit {
    override fun invoke() {
        CanvasTreeRenderer.applyDslTree(component)
    }
}
