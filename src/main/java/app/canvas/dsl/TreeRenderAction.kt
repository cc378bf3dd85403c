/*
 * Receives a built component tree and installs it in the renderer. It logs the tree, stores it as
 * pendingTree, sets the bind data with sync mode off, binds the tree and notifies that it is
 * ready, then may preload this template's views.
 */
package app.canvas.dsl

import android.app.Application
import android.view.ViewGroup
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import canvas.style.JsonValue
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.DslPreLoadManager
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentKind
import com.lorvodex.android.sellavel.render.ComponentTree

class TreeRenderAction(
    canvasHost: CanvasContext,
    private val templateData: JsonValue,
    private val renderer: DslRendererImpl,
    private val treeBuilder: ComponentKind?
) : (Any?) -> Unit {

    private val canvas = canvasHost

    override fun invoke(p1: Any?) {
        // p1 must be a ComponentTree; any other type throws a cast error.
        val tree = p1 as ComponentTree<out ViewGroup>
        val treeLog = DslLogger.DslDebugTask(
            "DSLRenderer",
            null,
            ActiveLease(renderer, tree)
        )
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(treeLog)
        } else {
            treeLog.invoke()
        }
        // pendingTree and the bind settings are set before performBind, which in turn runs before
        // notifyTreeReady.
        renderer.pendingTree = tree
        renderer.layoutHelper.bindData = templateData
        renderer.layoutHelper.syncMode = false
        renderer.performBind(tree, treeBuilder)
        renderer.notifyTreeReady(tree)
        // Preloading needs two things: the renderer has not disabled it, and the experiment
        // enables it for this template. Only this template's name is passed, with the application
        // context.
        if (!renderer.preloadDisabled && DslExpUtils.enableViewPreload(renderer.template)) {
            val application = canvas.context.applicationContext as Application
            val name = renderer.template.name
            DslPreLoadManager.preLoadTemplates(
                application,
                listOf<String>(name),
                true
            )
        }
    }
}
