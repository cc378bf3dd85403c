/*
 * Turns a template package plus data into a component tree, gives it views, binds its data and,
 * when the canvas is attached and measured, measures and lays it out, recording each stage's time
 * in a DslPerfMonitor. render is the entry point: it either reuses a cached tree, setting
 * reuseTree so attachViews refreshes each node's canvasContext, or calls buildComponentTree, and
 * then runs renderWithPreload and the binding steps in that order. renderWithPreload picks one of
 * three paths: ViewFactory.createView for attached DslComponent trees, plain createView, or
 * attachViews, which takes views and Yoga nodes from viewCache by nodeId. A failure while reusing
 * cached views or while binding preloaded data clears viewCache, is reported to
 * RenderErrorMonitor, and the plain path runs again.
 */
package com.lorvodex.android.sellavel.internal

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.DslPreLoadManager
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.exception.PreLoadParseException
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentKind
import com.lorvodex.android.sellavel.render.ComponentTree
import com.lorvodex.android.sellavel.widget.CanvasYogaLayout
import app.config2.DslExpUtils
import dsl.DslKittUtils
import app.garrelor.DslKeyObserver
import com.facebook.yoga.YogaNodeFactory
import app.monitor.DslPerfMonitor
import app.monitor.Rect2
import app.monitor.RenderErrorMonitor
import render.MeasureFunction
import app.canvas.support.DslLogger
import app.template.TemplatePackageSource
import timing.timed
import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * 画布树渲染器。
 * 负责将模板转换为组件树并绑定到视图，完成渲染的核心流水线。
 */
internal class CanvasTreeRenderer(
    private val canvas: CanvasContext,
    val templateInfo: TemplatePackageSource,
    private val data: Any,
    private val view: Component.ComponentFactory2,
    private val viewCache: HashMap<String, DslPreLoadManager.CachedView>?,
    private val traceKey: String,
    private val pageName: String?,
    private val callback: DslKeyObserver?
) {
    // 是否需要复用已有的组件树
    private var reuseTree: Boolean = false

    /**
     * 获取模板信息并构建组件树。
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun buildComponentTree(perfMonitor: DslPerfMonitor): ComponentTree<*> {
        // The callback receives a stage key and a numeric value. use_json_cache is stored as extra
        // info and every other key as a sub-stage time. The value must be a Number, or the cast
        // throws.
        val info = TemplateLoadHelper.instance.fetchTemplateInfo(templateInfo) { _, key, model ->
            // 对关键阶段耗时做性能埋点，便于定位慢点
            if (key == "use_json_cache") {
                perfMonitor.putExtraInfo((model as Number).toLong(), key)
            } else {
                perfMonitor.putSubStage((model as Number).toLong(), key)
            }
        }

        // The Rect2 is handed to the creator, and its four fields are then read back as counters:
        // left as all_comp_count, top as leaf_comp_count, right as comp_tree_depth and bottom as
        // parse_expr_count.
        val rect = Rect2()
        // 递归构建组件树
        val tree =
            ComponentTreeCreator(canvas, view, rect, null).createRootTree(info, data, pageName)
        // 上报组件树节点统计
        perfMonitor.putExtraInfo(rect.left, "all_comp_count")
        perfMonitor.putExtraInfo(rect.top, "leaf_comp_count")
        perfMonitor.putExtraInfo(rect.right, "comp_tree_depth")
        perfMonitor.putExtraInfo(rect.bottom, "parse_expr_count")
        return tree
    }

    // 结合预加载资源构建视图树
    fun renderWithPreload(
        tree: ComponentTree<*>,
        perfMonitor: DslPerfMonitor
    ) {
        // Attached DslComponent trees skip both paths below. ViewFactory.createView reuses cached
        // views only in debug mode, and only the elapsed time of the block is kept.
        if (canvas.isAttached && tree is DslComponent) {
            val (_, time) = timed {
                if (canvas.isDebugMode && viewCache?.isNotEmpty() == true) {
                    DslLogger.debug("DslPreLoad:") {
                        "DslRenderTask|视图复用｜${templateInfo.name}_${templateInfo.version}"
                    }
                }
                ViewFactory.createView(tree, viewCache, callback)
            }
            perfMonitor.putSubStage(time, "build_view_tree_stage")
            return
        }

        // Outside debug mode, or with a null or empty cache, every view is built fresh.
        // attachViews therefore runs only in debug mode with a non-empty viewCache, which is
        // smart-cast to non-null from here on.
        if (!canvas.isDebugMode || viewCache == null || viewCache.isEmpty()) {
            // 没有可复用的预加载视图：直接创建视图
            canvas.invalidate()
            val (_, time) = timed {
                tree.createView()
            }
            perfMonitor.putSubStage(time, "build_view_tree_stage")
            return
        }
        try {
            // 将预加载的视图分配到组件树中 - 这个过程复杂，记录总耗时
            val (_, time) = timed {
                attachViews(tree, viewCache)
            }
            perfMonitor.putSubStage(time, "build_view_tree_stage")
            DslLogger.debug("DslPreLoad:") {
                "DslRenderTask|视图复用成功｜${templateInfo.name}_${templateInfo.version}"
            }
        } catch (throwable: Throwable) {
            DslLogger.error("DslPreLoad:", throwable) {
                "DslRenderTask|视图复用异常｜${throwable.message}｜${templateInfo.name}_${templateInfo.version}"
            }
            // The code -2 marks a view-reuse failure, while render uses -3 for a failed preload
            // bind.
            RenderErrorMonitor.reportTemplateFailure(
                templateInfo.name,
                templateInfo.version,
                templateInfo.directory,
                traceKey,
                -2,
                "DslRenderTask|视图复用异常|${throwable.message}",
                throwable
            )

            // 回退到完整渲染
            canvas.invalidate()
            // Clearing the cache drops every preloaded view, so nothing later in this render can
            // reuse a view the failed attach may have handed out. The tree then creates all of its
            // views again.
            viewCache.clear()
            // 回退到原有逻辑
            val (_, time2) = timed {
                tree.createView()
            }
            perfMonitor.putSubStage(time2, "build_view_tree_stage")
            SellaVel.instance
        }
    }

    /**
     * 递归遍历组件树，将预加载的视图分配给对应的组件。
     */
    fun attachViews(
        component: Component<out View>,
        map: HashMap<String, DslPreLoadManager.CachedView>
    ) {
        // reuseTree is set only by render when a cached tree is passed in, so fresh trees keep the
        // context they were built with.
        if (reuseTree) {
            // 组件复用时要重新设置下RenderContext，保证如果页面有及进行了更新，组件树复用时可以用到
            component.canvasContext = canvas
        }
        // On a hit, the component takes the cached Yoga node and view and keeps the CachedView as
        // preloadState. On a miss, the view is created and a Yoga node is made only if the
        // component has none.
        val cachedResources = map[component.nodeId]
        if (cachedResources != null) {
            // 直接使用预加载好的视图和资源
            component.yogaNode = cachedResources.yogaNode
            component.preloadState = cachedResources
            //如果组件树有复用的可能，需要更新下setView
            (component as Component<View>).setView(cachedResources.view)
        } else {
            // 预加载缓存未命中：按常规流程创建视图并初始化 Yoga 节点
            component.createView()
            if (null == component.yogaNode) {
                component.yogaNode = YogaNodeFactory.create()
            }
            (component as Component<View>).setView(component.view)
        }
        // In both cases the Yoga node carries the component's view as its data.
        component.yogaNode?.setData(component.view)
        // 递归处理子组件
        if (component is ComponentTree<*>) {
            // A container is sized by its children, so its own measure function is cleared.
            component.yogaNode?.setMeasureFunction(null)
            // The cast throws if children is not an ArrayList.
            val childComponents = component.children as ArrayList<Component<*>>
            childComponents.forEach { child ->
                attachViews(child as Component<out View>, map)
                // A child is linked into its parent only when the parent's view is a
                // CanvasYogaLayout with a Yoga node and the child has both a view and a node.
                // Otherwise the child still gets its views but is not added to the parent.
                if (component.view is CanvasYogaLayout && component.yogaNode != null) {
                    if (child.view != null) {
                        val childNode = child.yogaNode
                        if (childNode != null) {
                            // 有子节点的不设置measureFunction
                            if (childNode.getChildCount() > 0) {
                                childNode.setMeasureFunction(null)
                            } else {
                                // A leaf node is measured by a MeasureFunction built from the
                                // child's canvas version.
                                childNode.setMeasureFunction(MeasureFunction(child.canvasContext.version))
                            }
                            // 将子视图及其节点加入当前容器
                            val canvasLayout = component.view as CanvasYogaLayout
                            // The layout keeps a map from view to node alongside addView. Each
                            // node is appended at the current child count, so Yoga order follows
                            // the order of the children list.
                            canvasLayout.yogaNodes[child.view] = child.yogaNode
                            canvasLayout.addView(child.view)
                            component.yogaNode!!.addChildAt(
                                child.yogaNode,
                                component.yogaNode!!.getChildCount()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 执行渲染主流程。
     * 传入已缓存的组件树时直接复用。
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    internal fun render(
        perfMonitor: DslPerfMonitor,
        renderContext: ComponentKind?,
        cachedComponentTree: ComponentTree<*>?
    ): ComponentTree<*> {
        var renderTree: ComponentTree<*>

        //标记是同步渲染
        perfMonitor.startParse()
        perfMonitor.putExtraInfo(1, "use_sync_render")
        // A cached tree skips parsing entirely, and 1 is reported for both cache flags.
        if (cachedComponentTree != null) {
            reuseTree = true
            if (canvas.isAttached) {
                // 如果Container没有add 进window，不需要重新设置RenderContext，
                cachedComponentTree.canvasContext = canvas
            }
            renderTree = cachedComponentTree
            perfMonitor.putExtraInfo(1, "comp_tree_cache")
            //1表示使用过json缓存，由于这里拿的是组件树，所以和json一样 都报为1
            perfMonitor.putExtraInfo(1, "use_json_cache")
            DslLogger.debug("DslPreLoad:") {
                "DslRenderTask|复用组件树渲染｜${templateInfo.name}_${templateInfo.version}"
            }
        } else {
            // A freshly built tree gets its template info and is marked expanded. It reports 0 for
            // comp_tree_cache.
            renderTree = buildComponentTree(perfMonitor)
            renderTree.info = templateInfo
            renderTree.isExpanded = true
            perfMonitor.putExtraInfo(0, "comp_tree_cache")
        }
        // This marks the end of node creation, before any views exist.
        perfMonitor.markStage("node_create_time")

        // 在渲染时结合预加载资源，传递性能监控器
        renderWithPreload(renderTree, perfMonitor)
        // 提前将组件数据更新到组件内部
        if (DslExpUtils.isAllowReportLongJsMonitor() && !canvas.isAttached) {
            // Pre-binding runs only when the experiment flag allows it and the canvas is not
            // attached. Its errors are logged and swallowed, so the bindComponentData call below
            // always runs.
            val (_, preCalculteJsTime) = timed {
                try {
                    renderTree.preBindComponentData()
                } catch (throwable: Throwable) {
                    DslLogger.error("DslPreLoad:", throwable) {
                        "preBindComponentData error\ninfo = ${renderTree.info}\nerror=$throwable"
                    }
                }
            }
            perfMonitor.putSubStage(preCalculteJsTime, "pre_bind_component_data_stage")
        }

        // A given render context is applied before binding, so binding sees it.
        renderContext?.let { renderTree.setRenderContext(it) }
        // 绑定组件数据，预加载解析异常时回退为同步绑定
        try {
            val (_, bindJsTime) = timed {
                renderTree.bindComponentData()
            }
            perfMonitor.putSubStage(bindJsTime, "bind_component_data_stage")
        } catch (exception: PreLoadParseException) {
            DslLogger.error("DslPreLoad:", exception.originError) {
                "preBindComponentData error=${exception.originError}"
            }
            renderTree.canvasContext.invalidate()
            //预渲染，捕获异常需要清空setData操作之前放入缓存的内容
            viewCache?.clear()
            val renderConfig = renderTree.canvasContext.renderConfig
            // The report uses the tree context's renderConfig rather than templateInfo, and the
            // code -3 marks a preload bind failure.
            RenderErrorMonitor.reportTemplateFailure(
                renderConfig.name,
                renderConfig.version,
                renderConfig.directory,
                traceKey,
                -3,
                exception.originError?.message.toString(),
                exception.originError
            )
            //捕获pre渲染的异常之后，同步绑定数据
            val (_, bindJsTime) = timed {
                // This second bind runs after the cache is cleared and the canvas invalidated. If
                // it throws, the exception propagates.
                renderTree.bindComponentData()
            }
            perfMonitor.putSubStage(bindJsTime, "bind_component_data_stage")
        }

        // 检查视图是否已添加到 window 并且已测量，如果是则进行组件布局
        if (canvas.isAttached && canvas.isMeasured && renderTree is DslComponent) {
            val widthMeasureSpec = canvas.widthMeasureSpec
            val heightMeasureSpec = canvas.heightMeasureSpec
            // Measure and layout time is wall time in milliseconds from elapsedRealtime, stored in
            // perfMonitor.stats rather than as a sub-stage.
            val measureLayoutTime = SystemClock.elapsedRealtime()

            // Each dimension combines the canvas measure spec with the root's own style size.
            renderTree.setMeasuredDimension(
                DslKittUtils.resolveMeasureSpec(widthMeasureSpec, renderTree.styleParams.layoutWidth),
                DslKittUtils.resolveMeasureSpec(heightMeasureSpec, renderTree.styleParams.layoutHeight)
            )
            // 重新布局整个组件树
            renderTree.layout(0, 0, renderTree.layoutWidth, renderTree.layoutHeight)

            val layoutTime = SystemClock.elapsedRealtime() - measureLayoutTime
            perfMonitor.stats["measure_layout_cost"] = layoutTime

        }

        // The tree is returned whether or not it was laid out. When the canvas is detached or not
        // yet measured, layout is left to a later pass.
        return renderTree
    }

    /**
     * These are static helpers that walk a tree depth-first, parent before children.
     */
    companion object ViewFactory {
        fun createView(
            component: DslComponent<*>,
            preloadedViews: HashMap<String, DslPreLoadManager.CachedView>?,
            callback: DslKeyObserver?
        ): View {
            SellaVel.instance
            // When an observer is given, checkKnown is called with the renderConfig name once for
            // every component visited, because the method recurses.
            if (callback != null) {
                val name = component.canvasContext.renderConfig.name
                component.type
                callback.checkKnown(name)
            }
            // A cached view is used only in debug mode with a non-empty map, and only when one
            // exists for this nodeId. Every other case creates the view.
            val view = if (component.canvasContext.isDebugMode && preloadedViews?.isNotEmpty() == true) {
                // 生成的渲染树和预加载的不是同一个直接创建
                val cachedView = preloadedViews.get(component.nodeId)
                if (cachedView!=null){
                    component.preloadState = cachedView
                    cachedView.view.also {
                        // 使用预加载的视图
                        (component as Component<View>).setView(it)
                    }
                }else{
                    component.createView()
                }
            } else {
                component.createView()
            }

            // Layout components recurse into each child and add the child's view to their own,
            // which must be a ViewGroup or the cast throws. Child order matches the children list.
            if (component is DslLayoutComponent<*>) {
                component.children.forEach { child ->
                    val childView = createView(child as DslComponent<*>,preloadedViews, callback)
                    (view as ViewGroup).addView(childView)
                }
            } else {
                SellaVel.instance
            }
            return view
        }

        @JvmStatic
        fun applyDslTree(tree: DslComponent<*>) {
            // The parent binds its attributeData before its children do. Each child must be a
            // DslComponent and the list an ArrayList, or the casts throw.
            tree.bindAttributes(tree.attributeData)
            val children = tree.children as ArrayList<Component<*>>
            if (children.size > 0) {
                children.forEach {
                    applyDslTree(it as DslComponent)
                }
            }
        }

        @JvmStatic
        fun applyTree(tree: Component<*>) {
            // Same walk for any Component, using initWithAttributes. Only ComponentTree nodes
            // recurse, and a null children list ends the walk at that node.
            tree.initWithAttributes(tree.attributeData)
            // 递归处理子组件
            if (tree is ComponentTree<*>) {
                val childComponents = tree.children ?: return
                childComponents.forEach { child ->
                    applyTree(child as Component<*>)
                }
            }
        }
    }
}
