package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.CanvasTreeRenderer
import com.lorvodex.android.sellavel.kitt.component.DslComponent

/**
 * Parses the attributes of a kitt component tree: the renderer binds each component's attributes,
 * parent first. Runs only when invoked, so the caller can time it.
 */
internal class ParseComponentAttrsTask(private val renderer: CanvasTreeRenderer, private val tree: DslComponent<*>) : () -> Unit {
    override fun invoke() {
        CanvasTreeRenderer.applyDslTree(tree)
    }
}
