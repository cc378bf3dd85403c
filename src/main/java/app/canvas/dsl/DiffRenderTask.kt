/*
 * Applies a new component tree onto the renderer's current one as a diff, then finishes the
 * render. run records the UI wait and the diff cost and registers a one-shot first-layout listener
 * on the root view. For an expired template it then posts a template update to the script engine;
 * otherwise it hands the payload to tryDealJSOnReady. After notifying that the tree is ready, it
 * may refill the tree cache and logs success. Any Throwable is logged, reported with code -7 and
 * passed to handleRenderError along with the old tree.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import canvas.style.JsonValue
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentKind
import com.lorvodex.android.sellavel.render.ComponentTree
import dsl.runtime.UpdateTemplateCommand
import kotlin.jvm.internal.Ref
import render.FirstLayoutListener
import android.view.View
import android.view.ViewGroup
import app.canvas.StringMessage
import timing.timed

class DiffRenderTask(
    private val renderer: DslRendererImpl,
    private val startTime: Long,
    private val payload: Any,
    private val diffFlag: Ref.BooleanRef,
    private val templateKey: String?,
    private val oldTree: ComponentTree<out ViewGroup>,
    private val treeBuilder: ComponentKind?,
    private val canvas: CanvasContext,
    private val newTree: ComponentTree<*>,
) : Runnable {

    override fun run() {
        val r = renderer
        val s = startTime
        val p = payload
        val df = diffFlag
        val tk = templateKey
        val ot = oldTree
        val tb = treeBuilder
        val c = canvas
        val nt = newTree

        try {
            // The UI wait is the gap between startTime and this run: queued at 1000 ms and run at
            // 1040 ms gives 40. This holds only if startTime is wall-clock milliseconds.
            r.diffPerfMonitor.uiWaitCost = System.currentTimeMillis() - s
            // The payload becomes the layout helper's bind data before the diff runs.
            r.layoutHelper.bindData = p

            val cost =
                timed(ComponentDiffRenderAction(c, nt, ot, r)).second

            r.diffPerfMonitor.putSubStage(cost, "diff_stage")
            r.diffPerfMonitor.markStage("view_create_time")
            r.diffPerfMonitor.markStage("parse_end_time")
            r.diffPerfMonitor.markStage("view_show_start_time")
            // rootTree must be set by now; a null one throws and lands in the catch below.
            val rootView = r.rootTree!!.view
            // The listener keeps a reference to itself so it can unregister after the first layout.
            val listenerRef = Ref.ObjectRef<View.OnLayoutChangeListener?>()
            val layoutListener = FirstLayoutListener(r.diffPerfMonitor, listenerRef)
            listenerRef.element = layoutListener
            rootView.addOnLayoutChangeListener(layoutListener)

            // For an expired template nothing happens unless the renderer has a scope; the scope
            // is marked ready and takes the payload as its render data.
            if (r.template.isExpired()) {
                r.scope?.let { scope ->
                    scope.ready = true
                    scope.renderData = p
                    // The template named alpha_infocard_wish is never skipped; any other is
                    // skipped when the experiment value, which defaults to false, is true.
                    val skipUpdate = if (r.template.name == "alpha_infocard_wish") {
                        false
                    } else {
                        SellaVel.getInstance().expProvider.boolValue(false)
                    }
                    if (!skipUpdate) {
                        val updateLog = DslLogger.DslInfoTask(
                            "DSLRenderer",
                            null,
                            NotifyUpdateLog(r, p)
                        )
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(updateLog)
                        } else {
                            updateLog.invoke()
                        }

                        // Without a preload manager no update is posted, and a manager with no
                        // script engine throws here. ready is cleared after posting, so this scope
                        // is not posted again until it is set ready once more.
                        r.preloadManager?.let { manager ->
                            val engine = manager.getScriptEngine()!!
                            if (scope.ready) {
                                engine.postTask(UpdateTemplateCommand(engine, scope))
                                scope.ready = false
                            }
                        }
                    }
                }
            } else {
                // The payload must be a JsonValue here; any other type throws a cast error, which
                // the catch below handles.
                r.tryDealJSOnReady(p as JsonValue)
            }

            // notifyTreeReady runs after the script step on both branches.
            r.notifyTreeReady(r.rootTree!!)

            // The component cache is refilled only when the diff flag is set and trees are not
            // shared: a shared tree is only peeked, so nothing was taken from the cache.
            if (df.element && r.shareTreeEnabled.not()) r.treeCache?.apply {
                onComponentEvent(r.cacheKey, r.template.name, r.componentProvider(), tk, p)
            }

            val successLog = DslLogger.DslInfoTask("CanvasNodeOpt", null, RenderSuccessLog(r))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(successLog)
            } else {
                successLog.invoke()
            }
        } catch (e: Throwable) {
            // For template card, version 3 and error boom, the message ends with card_3|boom,
            // preceded by the renderer's string form and the diff tag.
            val builder = StringBuilder("renderWithDiffNew=")
            builder.append(r)
            builder.append("  CanvasNodeOpt diff异常|")
            builder.append(r.template.name).append('_')
            val message = builder.append(r.template.version).append('|').append(e.message).toString()
            val errorLog = DslLogger.DslErrorTask("renderWithDiffNew", e, StringMessage(message))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
            // Failure code -7 marks this diff path, and the renderer's cacheKey is reported as the
            // id.
            RenderErrorMonitor.reportTemplateFailure(
                r.template.name,
                r.template.version,
                r.template.directory,
                r.cacheKey,
                -7,
                message,
                e
            )
            // The old tree, the payload wrapped as a JsonValue and treeBuilder go to the
            // renderer's error handling.
            r.handleRenderError(e, ot, JsonValue.Factory.wrap(p), tb)
            SellaVel.instance
        }

    }
}
