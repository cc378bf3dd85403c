/*
 * Runs one render pass for a renderer. When the host is attached, it diffs the two trees through
 * ComponentDiffer. When it is not, oldTree is put into the renderer's container and becomes the
 * renderer's root tree. Either oldTree adopts newTree's state through ComponentTreeReuse, or it
 * builds and binds its own view. The attached path records 1 under the "comp_diff_opt" extra info
 * of the diff performance monitor, and the detached path records 0.
 */
package app.canvas.dsl

import android.view.View
import android.view.ViewGroup
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.MainThreadDispatcher
import app.coroutines.ComponentTreeReuse
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.CanvasLayout
import com.lorvodex.android.sellavel.internal.ComponentDiffer
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentTree

class ComponentDiffRenderAction(
    val host: CanvasContext,
    val oldTree: ComponentTree<out View>,
    val newTree: ComponentTree<out android.view.ViewGroup>,
    val renderer: DslRendererImpl
) : Function0<Unit> {
    override fun invoke() {
        // The diff only runs while the host is attached; the detached branch never calls
        // ComponentDiffer.
        if (host.isAttached) {
            ComponentDiffer.diff(oldTree, newTree)
            val task = DslInfoTask("ComponentDiffManager", null, DiffCompletedLog)
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            renderer.diffPerfMonitor.putExtraInfo(1, "comp_diff_opt")
        } else {
            val container = renderer.container
            // Reuse needs both ComponentTreeReuse.canReuse and a non-null view on newTree.
            // Otherwise oldTree creates and binds its own view, and newTree is detached.
            if (ComponentTreeReuse.canReuse(oldTree, newTree) && newTree.view != null) {
                (oldTree.canvasContext as? CanvasHost)?.taggedComponents?.clear()
                ComponentTreeReuse.reuse(oldTree, newTree)
                container.onComponentAttached(oldTree)
            } else {
                oldTree.createView()
                oldTree.bindViewData()
                container.onComponentAttached(oldTree)
                newTree.detach()
            }
            // This is an unchecked cast, since oldTree is only declared as a tree of View.
            renderer.rootTree =
                oldTree as ComponentTree<out android.view.ViewGroup>
            if (container is CanvasLayout) {
                container.attachedComponent = oldTree
            }
            renderer.diffPerfMonitor.putExtraInfo(0, "comp_diff_opt")
        }
    }
}
