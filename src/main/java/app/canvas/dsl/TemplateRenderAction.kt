/*
 * Runs when a component tree is ready. It binds the template data to the tree, clears the
 * scheduled flag, notifies that the tree is ready, and may preload views. New data goes to the
 * layout helper first, and to the renderer scope when resetState is set, so binding sees it. On
 * any failure it logs, reports to the performance and error monitors, and disables preloading. It
 * then either signals failure or retries asynchronously, depending on the host's attachment and
 * the template name.
 */
package app.canvas.dsl

import android.app.Application
import android.view.ViewGroup
import canvas.style.JsonValue
import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.monitor.RenderErrorMonitor
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.DslPreLoadManager
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentKind
import com.lorvodex.android.sellavel.render.ComponentTree

class TemplateRenderAction(
    private val renderer: DslRendererImpl,
    private val templateData: JsonValue,
    private val resetState: Boolean,
    private val treeBuilder: ComponentKind?,
    private val host: CanvasContext
) : (ComponentTree<out ViewGroup>) -> Unit {

    override fun invoke(tree: ComponentTree<out ViewGroup>) {
        val doneTask = DslDebugTask("DSLRenderer", null, RenderDoneMessage(renderer))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(doneTask)
        } else {
            doneTask.invoke()
        }
        // Both values are assigned before performBind, so the bind step sees this data and
        // syncMode.
        renderer.layoutHelper.bindData = templateData
        renderer.layoutHelper.syncMode = true
        if (resetState) {
            renderer.scope?.apply {
                // Flag the scope when previously bound data differs from the new data
                if (renderData != null && renderData != templateData) {
                    ready = true
                }
                // renderData is replaced only after the comparison, so the next call compares
                // against this data. A first render, where renderData is null, never sets ready.
                renderData = templateData
            }
        }
        // runCatching also catches failures from notifyTreeReady, the success log and the preload
        // call, and sends them to the same failure path.
        runCatching {
            renderer.performBind(tree, treeBuilder)
            // renderScheduled is cleared on both the success path and the failure path.
            renderer.renderScheduled = false
            renderer.notifyTreeReady(tree)
            val successTask = DslInfoTask("CanvasNodeOpt", null, RenderSuccessMessage(renderer))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(successTask)
            } else {
                successTask.invoke()
            }
            if (DslExpUtils.enableViewPreload(renderer.template)) {
                // The application context is cast to Application for the preload call, which is
                // given only this template's name.
                DslPreLoadManager.preLoadTemplates(host.context.applicationContext as Application, listOf(renderer.template.name), true)
            }
        }.onFailure { error ->
            renderer.renderScheduled = false
            val errorTask = DslErrorTask("DSLRenderer", error, ProcessRenderSuccessLogger(renderer, error))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
            val message = "绑定数据异常template(${renderer.template.name}_${renderer.template.version})|${error.message}"
            // The message joins the template's name_version and the error message with '|', and
            // the same text goes to both monitors.
            renderer.perfMonitor.reportError(3, message)
            RenderErrorMonitor.reportTemplateFailure(
                renderer.template.name,
                renderer.template.version,
                renderer.template.directory,
                renderer.cacheKey,
                -6,
                message,
                error
            )
            // After a bind failure, the renderer stops preloading and clears any cached preload
            // entries.
            renderer.preloadDisabled=true
            renderer.preloadCache?.clear()
            // An attached host gets the failure callback, and so does the template named
            // gd_primary_tag_list. Any other template on a detached host is retried with
            // renderAsync, using the same data, tree builder and node parser.
            if (host.isAttached) {
                renderer.onRenderFailed(error)
            } else if (renderer.template.name == "gd_primary_tag_list") {
                renderer.onRenderFailed(error)
            } else {
                renderer.renderAsync(templateData, treeBuilder, renderer.nodeParser)
            }
            SellaVel.getInstance()
        }
    }
}
