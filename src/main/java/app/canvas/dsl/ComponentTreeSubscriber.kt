/*
 * Turns a template and its JSON data into a rendered ComponentTree and emits it to an RxJava
 * subscriber. subscribe drives the steps: createTree parses the template into a CanvasNode and
 * builds the component tree. The view tree is then built, either fresh or by reusing cached views,
 * and an optional pre-bind pass may run. Each stage's duration goes to both the StageTracer and
 * the DslPerfMonitor. Failures are caught and passed to onError; on success the tree is emitted
 * once, followed by onComplete.
 */
package app.canvas.dsl

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import app.canvas.NodeFactory
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.monitor.DslPerfMonitor
import app.monitor.PipelineStage
import app.monitor.RenderErrorMonitor
import app.monitor.StageTracer
import app.template.TemplatePackageSource
import canvas.style.JsonValue
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.CanvasException
import com.lorvodex.android.sellavel.DslPreLoadManager
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree
import com.lorvodex.android.sellavel.widget.CanvasYogaLayout
import com.facebook.yoga.YogaNodeFactory
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import render.MeasureFunction
import render.ParamWriteAction
import timing.timed

/**
 * reusableComponents maps node ids to cached views; bindViews looks them up by nodeId when views
 * are built by reuse.
 */
class ComponentTreeSubscriber(
    canvasHost: CanvasContext,
    val template: TemplatePackageSource,
    private val trace: StageTracer,
    private val perf: DslPerfMonitor,
    private val nodeParser: NodeFactory?,
    private val templateData: JsonValue,
    private val componentFactory: Component.ComponentFactory2,
    val reusableComponents: HashMap<String, DslPreLoadManager.CachedView>?
) :
    ObservableOnSubscribe<ComponentTree<out ViewGroup>> {

    private val canvas = canvasHost

    override fun subscribe(callback: ObservableEmitter<ComponentTree<out ViewGroup>>) {
        try {
            // Wall-clock time at which this subscription starts running, stored before the
            // schedule report and the parse start.
            perf.timestamps.put("endAsyncScheduleTime", System.currentTimeMillis())
            trace.reportAsyncSchedule()
            perf.startParse()
            val tracker = trace.tracker
            // The tracker's marks are cast to LinkedHashMap and emptied, so parseTemplateStart is
            // the first mark of this run; a map of another type fails the cast and ends in the
            // Throwable catch.
            val marks = tracker.timestamps
            (marks as LinkedHashMap<String, Long>).clear()
            marks.put("parseTemplateStart", SystemClock.elapsedRealtime())
            tracker.reportEvent(0L, "parseTemplateStart", "")
            perf.putExtraInfo(0, "use_sync_render")
            // createTree reports its failures as CanvasException, which the first catch below
            // turns into a nodeCreateFailed event and an error with details.
            val tree: ComponentTree<out ViewGroup> = createTree()
            trace.recordEvent("nodeCreateSuccess", "")
            perf.markStage("node_create_time")
            // The static view counter is reset here, before either view-building path runs.
            Component.viewCount = 0
            // Reuse is tried only when the canvas is in debug mode and reusableComponents has at
            // least one entry; with debug mode off, views are built fresh even if cached views
            // exist.
            if (!canvas.isDebugMode || reusableComponents.isNullOrEmpty()) {
                canvas.invalidate()
                // timed returns the result and the elapsed time; only the duration is kept and
                // reported to both trace and perf.
                val (_, duration) = timed(TreeViewProvider(tree))
                trace.reportStage(PipelineStage.BuildViewTreeStage, duration)
                perf.putSubStage(duration, "build_view_tree_stage")
            } else {
                try {
                    val (_, duration) = timed(RenderTreeAction(this, tree))
                    trace.reportStage(PipelineStage.BuildViewTreeStage, duration)
                    perf.putSubStage(duration, "build_view_tree_stage")
                    val successLog = DslLogger.DslInfoTask("DslPreLoad:", null, ViewReuseSuccessMessage(this))
                    // When the logger is enabled, log tasks go through
                    // MainThreadDispatcher.runInBackground; otherwise they run inline. Every log
                    // in these files makes the same choice.
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(successLog)
                    } else {
                        successLog.invoke()
                    }
                } catch (th: Throwable) {
                    val errorLog = DslLogger.DslErrorTask("DslPreLoad:", th, ViewReuseErrorMessage(th, this))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(errorLog)
                    } else {
                        errorLog.invoke()
                    }
                    // A failed reuse falls back to a fresh build. The canvas is invalidated and
                    // the map is cleared, so its cached views are not offered again. The map is
                    // non-null here because this branch requires it to be non-empty.
                    canvas.invalidate()
                    reusableComponents.clear()
                    // Reported with failure code -2, together with the template's name, version
                    // and directory and the canvas template id.
                    RenderErrorMonitor.reportTemplateFailure(
                        template.name,
                        template.version,
                        template.directory,
                        canvas.templateId,
                        -2,
                        "ComponentObservable|视图复用异常|" + th.message,
                        th
                    )
                    SellaVel.instance
                    // The fallback build is timed and reported under the same BuildViewTreeStage
                    // as the other paths.
                    val (_, duration) = timed(TreeRootProvider(tree))
                    trace.reportStage(PipelineStage.BuildViewTreeStage, duration)
                    perf.putSubStage(duration, "build_view_tree_stage")
                }
            }
            // The pre-bind stage runs only when this flag allows it; otherwise the tree is emitted
            // without that pass.
            if (DslExpUtils.isAllowReportLongJsMonitor()) {
                val (_, duration) = timed(TreePreBindAction(this, tree))
                trace.reportStage(PipelineStage.PreBindComponentDataStage, duration)
                perf.putSubStage(duration, "pre_bind_component_data_stage")
            }
            val observableLog = DslLogger.DslInfoTask("ComponentObservable", null, TemplateIdMessage(this))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(observableLog)
            } else {
                observableLog.invoke()
            }
            // The tree is emitted only after view building has finished, and onComplete follows,
            // so each subscription emits at most one tree.
            callback.onNext(tree)
            callback.onComplete()
        } catch (canvasException: CanvasException) {
            trace.recordEvent(
                "nodeCreateFailed",
                canvasException.message ?: "null"
            )
            perf.reportError(
                2,
                canvasException.message ?: "null", canvasException.details
            )
            callback.onError(canvasException)
        } catch (throwable: Throwable) {
            trace.recordEvent("nodeCreateFailed", throwable.message ?: "null")
            perf.reportError(
                2,
                throwable.message ?: "null"
            )
            callback.onError(throwable)
        }
    }

    /**
     * Works in two guarded phases: parsing the template into a CanvasNode, then building
     * components from it. Each phase turns a RuntimeException into a CanvasException. The first
     * phase throws before the second try begins, so its exception is not wrapped twice.
     */
    fun createTree(): ComponentTree<out ViewGroup> {
        val node: CanvasNode
        try {
            // checkNotNull throws IllegalStateException when nodeParser is null, and the catch
            // below turns that into a CanvasException like any parse error.
            node = checkNotNull(nodeParser).createNode(
                template,
                templateData.value,
                canvas,
                ParamWriteAction(trace, perf)
            )
        } catch (re: RuntimeException) {
            // For template card, version 3 and message boom, this gives subscribe template(card_3)
            // error=boom}.
            val erroMsg =
                "subscribe template(" + template.name + "_" + template.version + ") error=" + re.message + "}"
            // detailed carries the template directory and the full JSON data. It goes into the log
            // and becomes the CanvasException details that subscribe passes to perf.
            val detailed: String =
                "templateLocalPath=" + template.directory + ", jsonMap=" + templateData.value
            val errorLog = DslLogger.DslErrorTask(
                "ComponentObservable",
                re,
                TemplateErrorMessage(erroMsg, detailed)
            )
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
            throw CanvasException(
                "async parse template error msg=$erroMsg",
                re,
                detailed
            )
        }
        try {
            // Only component creation is timed here, not the parse above.
            val (component, duration) = timed {
                componentFactory.create(canvas, node)
            }

            trace.reportStage(PipelineStage.BuildComponentTreeStage, duration.toLong())
            perf.putSubStage(duration, "build_component_tree_stage")

            // The factory may return any Component, but only a ComponentTree root is accepted. The
            // IllegalArgumentException thrown otherwise is wrapped into a CanvasException by the
            // catch below.
            if (component !is ComponentTree<*>) {
                throw IllegalArgumentException(
                    "Root of component should be ComponentTree, but was: ${component.javaClass.name}"
                )
            }

            // Before it is returned, the root gets the template as info and is marked expanded.
            component.let {
                it.info = template
                it.isExpanded = true
            }

            return component as ComponentTree<out ViewGroup>

        } catch (exception: RuntimeException) {
            throw CanvasException(
                "create CanvasViewTreeAsync error: ${exception.message}",
                exception
            )
        }
    }

    /**
     * Walks the component tree depth first and gives each component a view and a Yoga node, taken
     * from reuseComponents or newly created. Each child that passes the checks is then attached to
     * its parent's CanvasYogaLayout and Yoga node.
     */
    fun bindViews(component: Component<out View>, reuseComponents: HashMap<String, DslPreLoadManager.CachedView>) {
        component.info = template
        // A component with no cached entry gets a new view, plus a new Yoga node if it has none
        // yet.
        val cachedView = reuseComponents.get(component.nodeId)
        if (cachedView == null) {
            component.createView()
            if (component.yogaNode == null) {
                component.yogaNode = YogaNodeFactory.create()
            }
            (component as Component<View>).setView(component.view)
        } else {
            // A cached entry supplies both the view and its Yoga node, and the entry itself is
            // kept as preloadState.
            component.yogaNode = cachedView.yogaNode
            component.preloadState = cachedView
            (component as Component<View>).setView(cachedView.view)
        }
        component.yogaNode?.setData(component.view)
        if (component is ComponentTree<*>) {
            val parent = component
            // Yoga does not allow a measure function on a node that has children, so a container's
            // measure function is cleared before children are appended.
            parent.yogaNode?.setMeasureFunction(null)
            for (child in component.children) {
                // Each child is bound first, so its view and Yoga node exist before the parent
                // attaches them.
                bindViews(child as Component<out View>, reuseComponents)
                val yogaView = parent.view
                // A child is attached only when the parent view is a CanvasYogaLayout, the parent
                // has a Yoga node and the child has a view; otherwise it is bound but left
                // unattached.
                if (yogaView is CanvasYogaLayout && parent.yogaNode != null && child.view != null) {
                    child.yogaNode?.let { childNode ->
                        if (childNode.childCount > 0) {
                            childNode.setMeasureFunction(null)
                        } else {
                            childNode.setMeasureFunction(
                                MeasureFunction(
                                    child.canvasContext.version
                                )
                            )
                        }
                        // The layout's yogaNodes map, its view hierarchy and the Yoga tree are
                        // updated together, so each view stays paired with its node.
                        yogaView.yogaNodes[child.view] = childNode
                        yogaView.addView(child.view)
                        parent.yogaNode?.apply {
                            // Appending at childCount keeps children in iteration order; with two
                            // nodes already attached, the next goes to index 2.
                            addChildAt(childNode, childCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the log text msg=<erroMsg>, detailed=<detailed> only when the log task invokes it.
     */
    class TemplateErrorMessage(private val erroMsg: String, private val detailed: String) :
        Function0<String> {
        override fun invoke(): String {
            return "msg=" + this.erroMsg + ", detailed=" + this.detailed
        }
    }

    companion object {
        /**
         * Calls preBindComponentData on each component before its children, depth first; a tree
         * whose children list is null is treated as a leaf.
         */
        @JvmStatic
        fun bindRecursive(component: Component<*>) {
            component.preBindComponentData()
            if (component is ComponentTree<*>) {
                val children = component.children
                if (children != null) {
                    for (child in children) {
                        bindRecursive(child)
                    }
                }
            }
        }
    }
}
