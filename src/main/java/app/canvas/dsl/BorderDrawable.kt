/*
 * Callback run with a finished component tree. It stores the tree as the renderer's root, logs
 * that step, then hands the held JSON value to the renderer's JS-ready handling.
 */
package app.canvas.dsl

import android.view.ViewGroup
import canvas.style.JsonValue
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentTree
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

class BorderDrawable(
    private val impl: DslRendererImpl,
    private val jsonValue: JsonValue,
) : (ComponentTree<*>) -> Unit {
    override fun invoke(tree: ComponentTree<*>) {
        // Set first because RunRuntimeRegistry's message reads rootTree when it runs.
        impl.rootTree = tree as ComponentTree<out ViewGroup>
        val task = DslLogger.DslDebugTask("DSLRenderer", null, RunRuntimeRegistry(impl))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        impl.tryDealJSOnReady(jsonValue)
    }
}
