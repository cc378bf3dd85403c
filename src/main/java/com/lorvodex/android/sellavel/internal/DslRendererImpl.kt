/*
 * Renders one DSL template into a ComponentTree of Android views and keeps that tree current as
 * new data arrives. Construction writes per-template switches, picks a node parser and creates the
 * tracers and performance monitors. renderAt and renderAsync build the tree on the executor-backed
 * scheduler and deliver it on the main thread, while createComponent builds it on the caller's
 * thread and stores it as rootTree. prepareRender either diffs the current rootTree against a new
 * tree (renderWithDiffNew) or re-renders in full, and diff failures fall back through
 * handleRenderError. Component lookups, JS scope creation, attach/detach tracking and teardown all
 * work from rootTree and the shared preload manager.
 */
package com.lorvodex.android.sellavel.internal

import app.canvas.dsl.CanvasFirstFrameLog
import app.canvas.dsl.ComponentTreeRefreshTask
import app.canvas.dsl.ComponentTreeReuseLog
import app.canvas.dsl.ComponentTreeSubscriber
import app.canvas.dsl.DiffReuseSuccessLog
import app.canvas.dsl.DslRendererErrorHandler
import app.canvas.dsl.FalseProvider
import app.canvas.dsl.FirstFrameRenderTask
import app.canvas.NodeFactory
import app.canvas.dsl.RenderAwaitNewLog
import app.canvas.dsl.RenderAwaitStartLog
import app.canvas.dsl.RenderAwaitTemplateErrorLog
import app.canvas.dsl.RenderDiffLog
import app.canvas.dsl.RenderFailureHandler
import app.canvas.dsl.RenderStartLog
import app.canvas.dsl.RenderStartMessage
import app.canvas.dsl.RendererConfigProvider
import app.canvas.dsl.TemplateRenderAction
import app.canvas.dsl.TreeRenderAction
import app.garrelor.DslComponentPreloader
import app.monitor.DslPerfMonitor
import app.monitor.PipelineStage
import app.monitor.Rect2
import app.monitor.RenderErrorMonitor
import app.monitor.RenderMonitor
import app.monitor.StageTracer
import app.render2.ComponentTreeProvider
import app.sellavel.bridge.DslRenderEngine
import canvas.style.JsonValue
import canvas.style.RequestOptions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import dsl.runtime.JsCard
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import render.FirstLayoutListener
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import render.OnAttachDrawListener
import render.TemplateUtils
import render.resolveNodeParser
import app.canvas.dsl.TemplateNameSetter
import render.ComponentTreeUtils
import render.OnFirstDrawListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorvodex.android.sellavel.DslPreLoadManager
import com.lorvodex.android.sellavel.DslRenderer
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.exception.PreLoadParseException
import com.lorvodex.android.sellavel.kitt.DslKittContainer
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import app.canvas.action.ActionHandler
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentKind
import com.lorvodex.android.sellavel.render.ComponentTree
import coroutine.CanvasScope
import devtools.DevToolsClient
import canvas.dsl.DslMessage
import app.canvas.dsl.ComponentFinder
import app.config2.DslExpUtils
import kotlin.jvm.internal.Ref
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import logging.WorkerDispatcher
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import app.monitor.DslPreloadMonitor
import app.canvas.dsl.RenderContextFactory
import app.eval.TemplateEvaluator
import app.eval.TemplateNodeParser
import app.canvas.dsl.DefaultValueMapper
import app.eval.ParserType
import app.eval.RenderTreeOptParser
import org.json.JSONArray
import org.json.JSONObject
import app.tracking2.DslTracker
import app.canvas.dsl.RendererLazyLookup
import renderer.AsyncSubscribeAction
import app.canvas.dsl.RendererOwner
import app.canvas.dsl.CanvasHost
import renderer.DevToolsInitializer
import renderer.DevToolsListener
import app.canvas.StringMessage
import app.canvas.dsl.RenderDiffFailureLog
import app.canvas.dsl.DiffFallbackLog
import app.canvas.dsl.DiffRenderTask
import renderer.ExtraInitializer
import app.canvas.dsl.RenderDiffDefaultFailureLog
import renderer.RenderSubscribeAction
import app.canvas.dsl.CacheWriteHandler
import dsl.runtime.DestroyTemplateCommand
import dsl.runtime.InvokeJsFuncCommand
import app.template.TemplatePackageSource as DslTemplate
import templateswitch.TemplateSwitches
import timing.timed
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * cacheKey is used both in failure reports and when creating render hosts. A null preloadManager
 * disables JS scope creation and the session component cache.
 */
class DslRendererImpl(
    val context: Context,
    val container: DslKittContainer,
    val options: RequestOptions?,
    @JvmField
    val preloadManager: DslRenderEngine?,
    componentFactory: Component.ComponentFactory2,
    @JvmField
    val template: DslTemplate,
    val cacheKey: String
) : DslRenderer {

    companion object {
        @JvmField
        val LOCK = Any()

        /**
         * Depth-first, pre-order search by node id: the tree itself is checked first, then each
         * child before that child's own subtree, so the first match in child order wins. For tree
         * A with children [B (a tree containing D), C], searching for D's id visits A, B and D and
         * never reaches C. An empty id returns null without walking the tree.
         */
        @JvmStatic
        fun findNodeInTreeByNid(nid: String, tree: ComponentTree<*>): Component<*>? {
            if (nid.isEmpty()) {
                return null
            }
            if (tree.nodeId == nid) {
                return tree
            }
            for (component in tree.children) {
                if (component.nodeId == nid) {
                    return component
                }
                if (component is ComponentTree<*>) {
                    val found = findNodeInTreeByNid(nid, component)
                    if (found != null) {
                        return found
                    }
                }
            }
            return null
        }

        /**
         * Which field is compared (the component's tag or its node's tag) depends on the useNewTag() of the tree
         * being searched at each level, not on each child's own context. An empty tag or a null
         * tree returns null.
         */
        @JvmStatic
        fun findNodeInTreeByTag(tag: String, tree: ComponentTree<*>?): Component<*>? {
            if (tag.isEmpty()) {
                return null
            }
            if (tree == null) {
                return null
            }
            if (tree.canvasContext.useNewTag()) {
                if (tree.tag == tag) {
                    return tree
                }
            } else if (tree.node?.tag == tag) {
                return tree
            }
            for (component in tree.children) {
                if (tree.canvasContext.useNewTag()) {
                    if (component.tag == tag) {
                        return component
                    }
                } else if (component.node?.tag == tag) {
                    return component
                }
                if (component is ComponentTree<*>) {
                    val found = findNodeInTreeByTag(tag, component)
                    if (found != null) {
                        return found
                    }
                }
            }
            return null
        }
    }

    /**
     * Holds the viewCacheType of the last full render (0 or 2 from renderAsync, 1 or 3 from
     * createComponent and renderInternal). It is copied into diffPerfMonitor when a diff starts,
     * so diff reports carry the cache result of the render they update.
     */
    var cacheHitType = 0

    /**
     * Volatile because it is read on the main thread at the end of a render but may be set from
     * another thread. When it is null, no success or failure callbacks are made.
     */
    @Volatile
    var renderListener: DslRenderer.RenderCallback? = null

    /**
     * The tree currently shown. createComponent sets it, and lookups, prepareRender (where null
     * forces a full render), attach/detach handling and onDestroy all read it.
     */
    @JvmField
    var rootTree: ComponentTree<out ViewGroup>? = null
    @JvmField
    var pendingTree: ComponentTree<out ViewGroup>? = null

    /**
     * View cache taken from DslPreLoadManager by the most recent render and handed to the tree
     * builders. It is cleared when binding throws PreLoadParseException, so those cached views are
     * not handed out again.
     */
    var preloadCache: HashMap<String, DslPreLoadManager.CachedView>? = null

    /**
     * When true, every render path skips the preload view-cache lookup.
     */
    var preloadDisabled = false

    /**
     * Set once renderInternal has scheduled a full render. prepareRender combines it with degrade
     * level 1 to choose another full render over a diff.
     */
    @Volatile
    var renderScheduled = false

    /**
     * Filled lazily by the scope getter and then reused for the rest of this renderer's life.
     */
    var cachedScope: JsCard? = null

    val componentFactory: Component.ComponentFactory2 = componentFactory

    val canvas: SellaVel = SellaVel.getInstance()

    override val renderTree: DslTemplate get() = template

    /**
     * Worker scheduler over the shared engine executor. Tree building in renderAsync and
     * renderInternal subscribes on it, and the results are observed on the main thread.
     */
    val scheduler = Schedulers.from(canvas.executor)

    // Serialized subject for render state events
    val stateSubject: Subject<RenderEvent> = PublishSubject.create<RenderEvent>().toSerialized()

    /**
     * Action handlers keyed by name, created on first access through resourceCache.
     * notifyTreeReady applies each entry to a finished tree when synchronous handler registration
     * is enabled.
     */
    val resourcesLazy: Lazy<ConcurrentHashMap<String, ActionHandler>> = lazy { ConcurrentHashMap<String, ActionHandler>() }

    var renderTag = ""
    var pageKey = ""

    /**
     * Tree caching is on when cacheTree is set or shareTree is true, while sharing is on only when
     * shareTree is true.
     */
    val cacheTreeEnabled: Boolean
    val shareTreeEnabled: Boolean

    /**
     * Provider of prebuilt component trees taken from the options. When it is null, the tree-cache
     * branches in renderWithDiffNew and createComponent produce no tree.
     */
    val treeCache: ComponentTreeProvider?
    val nodeParser: NodeFactory?

    val tracer: StageTracer
    /**
     * tracer and perfMonitor follow full renders (mode argument 0), while diffTracer and
     * diffPerfMonitor follow diff renders (mode argument 1).
     */
    val diffTracer: StageTracer

    val perfMonitor: DslPerfMonitor
    val diffPerfMonitor: DslPerfMonitor

    init {
        // options must not be null: the !! throws NullPointerException during construction
        // otherwise. cacheNode and cacheExpression are written to the template switches only when
        // they are set, so any earlier values stay in place.
        val cacheNode = options!!.cacheNode
        if (cacheNode != null) {
            TemplateSwitches.get(template.fileType, template.name, template.version).cacheNode = cacheNode
        }
        val cacheExpression = options.cacheExpression
        if (cacheExpression != null) {
            TemplateSwitches.get(template.fileType, template.name, template.version).cacheExpression =
                cacheExpression
        }
        // Example: cacheTree = false with shareTree = true gives cacheTreeEnabled = true and
        // shareTreeEnabled = true. With shareTree = null, shareTreeEnabled is false and the
        // shareTree switch is left untouched.
        val treeCacheOn = options.cacheTree || options.shareTree == true
        cacheTreeEnabled = treeCacheOn
        TemplateSwitches.get(template.fileType, template.name, template.version).cacheTree = treeCacheOn
        val shareTree = options.shareTree
        if (shareTree != null) {
            shareTreeEnabled = shareTree
            TemplateSwitches.get(template.fileType, template.name, template.version).shareTree = shareTree
        } else {
            shareTreeEnabled = false
        }
        treeCache = options.treeCache

        // Resolving the parser level never fails construction. A null result or any throwable
        // falls back to EVALUATE_NODE_PARSER, and a throwable is also reported with code -1038.
        val level = try {
            resolveNodeParser(template, true, TemplateNameSetter(this)) ?: ParserType.EVALUATE_NODE_PARSER
        } catch (e: Throwable) {
            val errorMsg = "DSL parseRenderOptLevel Error:" + template.name + '_' + template.version +
                ",error:" + e.message
            RenderErrorMonitor.reportErrorWithTags(template.name, template.version, -1038, errorMsg, e)
            ParserType.EVALUATE_NODE_PARSER
        }

        val config = canvas.parserConfig
        // The render-tree and view-tree-diff levels both get a RenderTreeOptParser. Every other
        // level gets a TemplateNodeParser, except for an expired template, where nodeParser stays
        // null.
        nodeParser = when (level) {
            ParserType.EVAL_OPT_PARSER -> TemplateEvaluator(config.config, config.executor, config.logger)
            ParserType.RENDER_TREE_OPT_PARSER ->
                RenderTreeOptParser(config.logger, config.config, config.executor, config.keys)
            ParserType.VIEW_TREE_DIFF_OPT_PARSER ->
                RenderTreeOptParser(config.logger, config.config, config.executor, config.keys)
            else -> if (template.isExpired()) {
                null
            } else {
                TemplateNodeParser(config.config, DefaultValueMapper(config.logger, config.executor, config.keys))
            }
        }

        tracer = StageTracer(
            RenderMonitor(template.name, template.version, TemplateUtils.resolveOptionValue(level, template), 0)
        )
        diffTracer = StageTracer(
            RenderMonitor(template.name, template.version, TemplateUtils.resolveOptionValue(level, template), 1)
        )

        // The package is read from the unzip directory. Its version is recorded in the global
        // templateVersions map only when both the template name and that version are non-empty.
        val templatePackage = TemplateUtils.loadTemplatePackage(File(template.unzipDirectory), template.fileType)
        val instance = SellaVel.getInstance()
        val templateName = template.name
        val bundleVersion = templatePackage?.version
        if (templateName.isNotEmpty() && bundleVersion != null && bundleVersion.isNotEmpty()) {
            instance.templateVersions.put(templateName, bundleVersion)
        }

        val currentPackage = template.getPackage()
        // pageKey and renderTag are still empty strings here, because their initializers run just
        // before this block. The last flag is true when the package could not be loaded or has no
        // layout config.
        perfMonitor = DslPerfMonitor(
            template.name,
            template.version,
            template.directory,
            TemplateUtils.resolveOptionValue(level, template),
            0,
            pageKey,
            renderTag,
            template.getPackage()?.bizName ?: "",
            !template.isDownloaded,
            currentPackage != null && currentPackage.isBuiltin(),
            templatePackage?.layoutConfig == null
        )
        val diffPackage = template.getPackage()
        diffPerfMonitor = DslPerfMonitor(
            template.name,
            template.version,
            template.directory,
            TemplateUtils.resolveOptionValue(level, template),
            1,
            pageKey,
            renderTag,
            template.getPackage()?.bizName ?: "",
            !template.isDownloaded,
            diffPackage != null && diffPackage.isBuiltin(),
            templatePackage?.layoutConfig == null
        )
    }

    /**
     * Declared after the first init block, so it is constructed only once the parser, tracers and
     * monitors are set.
     */
    val messageHandler = ComponentFinder(this)

    val viewCacheStatsLazy: Lazy<DslPreloadMonitor> = lazy(RenderContextFactory)
    val extraLazy = lazy(ExtraInitializer.INSTANCE)
    val componentProviderLazy: Lazy<Component.ComponentFactory2> = lazy(RendererConfigProvider(this))
    val runOnMainLazy: Lazy<Boolean> = lazy(FalseProvider(this))
    val renderEnvLazy: Lazy<DslTracker> = lazy(RendererLazyLookup(this))
    val devToolsLazy: Lazy<DevToolsClient> = lazy(DevToolsInitializer(this))

    val renderHook: () -> Unit = canvas.renderHook

    /**
     * Runs after every property initializer above, so anything the container triggers through
     * RendererOwner finds messageHandler and the lazy fields already set.
     */
    init {
        container.onEventReceived(RendererOwner(this))
    }

    /**
     * Binds data into a tree built elsewhere and shows it. It must run on the main thread; require
     * throws IllegalArgumentException otherwise. The steps run in a fixed order: bind, optional
     * synchronous measure and layout, first-draw tracking, container attach, then the success
     * callback.
     */
    fun performBind(tree: ComponentTree<out ViewGroup>, lazyMode: ComponentKind?) {
        require(Looper.getMainLooper() == Looper.myLooper()) { "required on main thread" }
        if (lazyMode != null) {
            tree.setRenderContext(lazyMode)
        }
        try {
            val bindCost = timed(FirstFrameRenderTask(tree))
            tracer.reportStage(PipelineStage.BindComponentDataStage, bindCost.second)
            perfMonitor.putSubStage(bindCost.second, "bind_component_data_stage")
        } catch (e: PreLoadParseException) {
            // A preload parse failure invalidates the render context and drops the view cache. The
            // failure is then reported with code -3, and the tree is bound again through the
            // refresh task, whose time is reported under the same stage.
            tree.canvasContext.invalidate()
            preloadCache?.clear()
            val treeTemplate = tree.canvasContext.renderConfig
            RenderErrorMonitor.reportTemplateFailure(
                treeTemplate.name,
                treeTemplate.version,
                treeTemplate.directory,
                cacheKey,
                -3,
                e.originError?.message.toString(),
                e.originError
            )
            val rebindCost = timed(ComponentTreeRefreshTask(tree))
            tracer.reportStage(PipelineStage.BindComponentDataStage, rebindCost.second)
            perfMonitor.putSubStage(rebindCost.second, "bind_component_data_stage")
            SellaVel.getInstance()
        }
        val renderContext = tree.canvasContext
        // Measures and lays out here only for a synchronous context that is not in async layout
        // and still needs a measure. Each child spec comes from the context's spec with zero
        // padding and the root style's layoutWidth or layoutHeight. The root is then laid out at
        // (0,0) with its measured size, and the elapsed time is stored as measure_layout_cost.
        if (renderContext.isSyncMode() && !renderContext.isAsyncLayout() && renderContext.needMeasure()) {
            val widthMeasureSpec = renderContext.getWidthMeasureSpec()
            val heightMeasureSpec = renderContext.getHeightMeasureSpec()
            val component = tree as DslComponent<*>
            val monitor = perfMonitor
            val elapsedRealtime = SystemClock.elapsedRealtime()
            component.measure(
                DslLayoutComponent.getChildMeasureSpec(widthMeasureSpec, 0, component.getStyleParams().layoutWidth),
                DslLayoutComponent.getChildMeasureSpec(heightMeasureSpec, 0, component.getStyleParams().layoutHeight)
            )
            component.layout(0, 0, component.getLayoutWidth(), component.getLayoutHeight())
            monitor.stats.put("measure_layout_cost", SystemClock.elapsedRealtime() - elapsedRealtime)
        }
        observeViewShow(tree.view, tree)
        tracer.recordEvent("viewShowStart", "")
        perfMonitor.markStage("view_show_start_time")
        if (container is DslKittContainer) {
            container.renderPerfMonitor = perfMonitor
        }
        container.onComponentAttached(tree)
        SellaVel.getInstance()
        renderListener?.onRenderSuccess()
    }

    /**
     * Builds the tree off the main thread: ComponentTreeSubscriber runs on scheduler,
     * TreeRenderAction receives the tree on the main thread, and RenderFailureHandler receives
     * errors. Because of ScopeProvider.UNBOUND, no lifecycle scope ever disposes the subscription.
     */
    fun renderAsync(data: JsonValue, lazyMode: ComponentKind?, parser: NodeFactory?) {
        val currentTemplate = template
        val params = canvas.createRenderer(context, componentProvider(), layoutHelper, template, cacheKey)
        params.allowHeadOrFootSticky = options?.allowHeadOrFootSticky
        // When degrade level 1 equals 1, the whole view-cache lookup is skipped, and viewCacheType
        // and cacheHitType keep their earlier values.
        val degraded = SellaVel.getInstance().expProvider.getDegradeLevel(1) == 1
        val monitor = perfMonitor
        if (!degraded) {
            try {
                // On this path a miss or a disabled preload records viewCacheType 0. A hit records
                // 2 and sets hasViewCache on the host. Lookup errors are reported with code -1016,
                // and the render still goes ahead.
                if (!preloadDisabled && DslExpUtils.enableViewPreload(currentTemplate)) {
                    val cache = DslPreLoadManager.getViewCacheWithAutoFill(currentTemplate)
                    preloadCache = cache
                    if (cache == null || cache.isEmpty()) {
                        monitor.viewCacheType = 0
                        viewCacheStats().trackPreload(currentTemplate.name, currentTemplate.version, false)
                    } else {
                        monitor.viewCacheType = 2
                        viewCacheStats().trackPreload(currentTemplate.name, currentTemplate.version, true)
                        params.hasViewCache = true
                    }
                } else {
                    monitor.viewCacheType = 0
                }
                cacheHitType = monitor.viewCacheType
            } catch (e: Throwable) {
                SellaVel.getInstance()
                RenderErrorMonitor.reportErrorWithTags(currentTemplate.name, currentTemplate.version, -1016, "" + e.message, e)
            }
        }
        // LoadingState is emitted here, before any work starts. ReadyState follows only from
        // notifyTreeReady.
        stateSubject.onNext(RenderEvent(null, RenderEvent.RenderState.LoadingState))
        // Log tasks are posted to a worker when DslLogger.enabled is set, and run inline otherwise.
        // The same pattern is used throughout this class.
        val startLog = DslLogger.DslInfoTask("DSLRenderer", null, RenderStartLog(this, false))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(startLog)
        } else {
            startLog.invoke()
        }
        devTools().start()
        val record = tracer.tracker
        record.timestamps.put("startAsyncThreadSchedule", SystemClock.elapsedRealtime())
        record.reportEvent(0L, "startAsyncThreadSchedule", "")
        monitor.timestamps.put("startAsyncScheduleTime", System.currentTimeMillis())
        // preloadCache is passed as it stands after the lookup above. When the lookup was skipped,
        // this is whatever an earlier render left there.
        val task = ComponentTreeSubscriber(params, template, tracer, perfMonitor, parser, data, componentProvider(), preloadCache)
        val onSubscribe = AsyncSubscribeAction(this, data)
        val observable = Observable.create(task).doOnSubscribe { onSubscribe(it) }.subscribeOn(scheduler)
        val observeOn = observable.observeOn(AndroidSchedulers.mainThread())
        val onNext = TreeRenderAction(params, data, this, lazyMode)
        val onError = RenderFailureHandler(this)
        observeOn.`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND)).subscribe({ onNext(it) }, { onError(it) })
    }

    /**
     * Delivers a direct message to one component. The node id takes precedence over the tag, and
     * with neither the call does nothing. Only a DslComponent receives the message, and any lookup
     * or delivery error is reported with code -1025 instead of being thrown.
     */
    override fun setSource(message: DslMessage?) {
        val renderer = messageHandler.renderer
        try {
            val tag = message?.tag
            val nid = message?.nid ?: ""
            if (tag.isNullOrEmpty() && nid.isEmpty()) {
                return
            }
            // The fast-lookup experiment switches from the renderer's own search to
            // ComponentTreeUtils. Both branches keep the same nid-over-tag rule.
            val component = if (SellaVel.getInstance().expProvider.enableFastLookup(false)) {
                if (nid.isNotEmpty()) {
                    ComponentTreeUtils.findComponentById(nid, renderer)
                } else {
                    ComponentTreeUtils.findTreeById(tag ?: "", renderer)
                }
            } else if (nid.isNotEmpty()) {
                renderer.findComponentByNid(nid)
            } else {
                renderer.findComponent(tag ?: "")
            }
            if (component is DslComponent<*>) {
                component.onDirectMessage(message)
            }
        } catch (e: Throwable) {
            SellaVel.getInstance()
            val rendererTemplate = renderer.template
            val errorMsg = "postDirectMsg Error:" + rendererTemplate.name + "_" + rendererTemplate.version +
                ",errorMsg:" + e.message
            RenderErrorMonitor.reportErrorWithTags(rendererTemplate.name, rendererTemplate.version, -1025, errorMsg, e)
        }
    }

    /**
     * Searches rootTree by tag and returns null when no tree exists yet or nothing matches. Any
     * throwable is logged and reported with code -1021 and also gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun findComponent(tag: String): Component<View>? {
        return try {
            val tree = rootTree ?: return null
            findNodeInTreeByTag(tag, tree) as Component<View>?
        } catch (e: Throwable) {
            SellaVel.getInstance()
            val errorMsg =
                "DSL findComponentByTag异常:${template.name}_${template.version},Error:${e.message}"
            val errorLog = DslLogger.DslErrorTask("DSLRenderer", e, TagErrorMessage(errorMsg))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
            RenderErrorMonitor.reportErrorWithTags(template.name, template.version, -1021, errorMsg, e)
            null
        }
    }

    /**
     * Creates a new render host on every call, marked as main-thread and wired back to this
     * renderer as both JS scope and renderer. The template package is read from disk on each call.
     * diffThreshold is copied only when the package defines one.
     */
    fun createOptions(
        height: Int,
        maxHeight: Int,
        useDiff: Boolean,
        useThreadPool: Boolean,
        relative: Boolean
    ): CanvasHost {
        return canvas.createRenderer(context, componentProvider(), layoutHelper, template, cacheKey)
            .apply {
                allowHeadOrFootSticky = options?.allowHeadOrFootSticky
                isMainThread = true
                this.relative = relative
                this.useDiff = useDiff
                this.maxHeight = maxHeight
                this.height = height
                this.useThreadPool = useThreadPool
                val pkg = TemplateUtils.loadTemplatePackage(File(template.unzipDirectory), template.fileType)
                val pt = pkg?.diffThreshold
                pt?.let {
                    this.diffThreshold = pt.toFloat()
                }
                jsScope = this@DslRendererImpl
                renderer = this@DslRendererImpl
            }
    }

    /**
     * Returns true only when the template is expired, the options set forceViewCache and degrade
     * level 0 is not 1. Callers OR this result into their cache-allowed check, so true turns the
     * view-cache lookup on.
     */
    fun shouldSkipPreload(dslTemplate: DslTemplate): Boolean {
        return dslTemplate.isExpired() && options?.forceViewCache == true && !run {
            SellaVel.getInstance().expProvider.getDegradeLevel(0) == 1
        }
    }

    /**
     * Same contract as findComponent, but matched by node id through findNodeInTreeByNid. Errors
     * use the same code, -1021.
     */
    @Suppress("UNCHECKED_CAST")
    fun findComponentByNid(nid: String): Component<View>? {
        return try {
            val tree = rootTree ?: return null
            findNodeInTreeByNid(nid, tree) as Component<View>?
        } catch (e: Throwable) {
            SellaVel.getInstance()
            val errorMsg =
                "DSLfindComponentByNid异常:${template.name}_${template.version},Error:${e.message}"
            val errorLog = DslLogger.DslErrorTask("DSLRenderer", e, NidErrorMessage(errorMsg))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
            RenderErrorMonitor.reportErrorWithTags(template.name, template.version, -1021, errorMsg, e)
            null
        }
    }

    /**
     * Updates the shown tree for new data. With rootTree null the call always does a full render.
     * With a tree, a render already scheduled by renderInternal plus degrade level 1 forces a full
     * render; otherwise a diff runs unless degrade level 0 equals 1. Example: tree present,
     * renderScheduled false and level 0 = 0 gives a diff, while level 0 = 1 gives
     * renderInternalFallback.
     */
    override fun prepareRender(
        height: Int,
        maxHeight: Int,
        data: JsonValue,
        action: String?
    ) {
        val monitor = diffPerfMonitor
        // The container is pointed at diffPerfMonitor before any branch runs, including the
        // full-render fallbacks.
        monitor.renderMode = 2
        container.renderPerfMonitor = monitor
        DslLogger.debug("CanvasNodeOpt", null, RenderDiffLog(this, action, data))
        val tree = rootTree
        if (tree != null) {
            if (renderScheduled && SellaVel.getInstance().expProvider.getDegradeLevel(1) == 1) {
                renderInternalFallback(height, maxHeight, data)
                return
            }
            if (SellaVel.getInstance().expProvider.getDegradeLevel(0) != 1) {
                try {
                    // A diff failure is reported and handed to handleRenderError, which re-renders in
                    // full.
                    renderWithDiffNew(tree, data, action)
                } catch (e: Exception) {
                    renderDiffFailure(e, tree, data)
                }
                return
            }
        }
        renderInternalFallback(height, maxHeight, data)
    }

    /**
     * Full re-render through renderAt with no lazy mode; the data is wrapped by
     * JsonValue.Factory.wrap first.
     */
    fun renderInternalFallback(
        height: Int,
        maxHeight: Int,
        data: JsonValue
    ) {
        DslLogger.debug("CanvasNodeOpt", null, DiffFallbackLog(this))
        renderAt(JsonValue.Factory.wrap(data), height, maxHeight, null)
    }

    /**
     * Builds a second tree for the new data and hands it, with the current tree, to DiffRenderTask
     * on WorkerDispatcher. The new tree comes from a session component-cache entry for this
     * action, else a tree-cache tree, else a fresh tree built from the template nodes.
     * runOnMainLazy supplies the dispatch flag.
     */
    @Suppress("UNCHECKED_CAST")
    fun renderWithDiffNew(
        tree: ComponentTree<out ViewGroup>,
        data: JsonValue,
        action: String?
    ) {
        val monitor = diffPerfMonitor
        monitor.viewCacheType = cacheHitType
        monitor.startParse()
        if (WorkerDispatcher.useSyncRender()) {
            diffPerfMonitor.putExtraInfo(1, "use_sync_render")
        } else {
            diffPerfMonitor.putExtraInfo(0, "use_sync_render")
        }
        stateSubject.onNext(RenderEvent(null, RenderEvent.RenderState.LoadingState))
        val renderContext = tree.canvasContext
        // These are held in Refs because the Ref objects themselves are passed to ComponentTreeReuseLog
        // and DiffRenderTask.
        val cachedTree = Ref.ObjectRef<ComponentTree<*>>()
        val useTreeCache = Ref.BooleanRef()
        val manager = preloadManager
        val preloaded = manager != null && manager.knownKeys.contains(template.name)
        // The session cache is used when the preload manager knows this template and an action is
        // given. The entry is read with a plain lookup, so it stays in the map; createComponent
        // removes it instead.
        if (manager != null && preloaded && !action.isNullOrEmpty()) {
            val componentCache = manager.sessionHandler
            cachedTree.element =
                if (manager.knownKeys.contains(template.name) && componentCache != null) {
                    componentCache.componentCache[DslComponentPreloader.buildKey(template.name, template.version, action)]
                } else {
                    null
                }
        } else {
            // With a shared tree, the context styles are reset to null and replaced by a popped
            // view cache on a hit. On a miss they stay null.
            val sharedCache = renderContext.supportsCache() && shareTreeEnabled
            if (!preloadDisabled && sharedCache) {
                renderContext.setStyles(null)
                val cache = DslPreLoadManager.popViewCache(template)
                if (cache == null || cache.isEmpty()) {
                    viewCacheStats().trackPreload(template.name, template.version, false)
                    diffPerfMonitor.putExtraInfo(0, "view_cache")
                } else {
                    viewCacheStats().trackPreload(template.name, template.version, true)
                    diffPerfMonitor.putExtraInfo(1, "view_cache")
                    renderContext.setStyles(cache)
                    DslLogger.debug("DslPreLoad:", null, DiffReuseSuccessLog(this))
                }
            }
            // The tree cache is consulted only when the context supports caching, tree caching is
            // on, degrade level 1 equals 1 and an action is given. shareTreeEnabled then picks
            // createTree over createFallbackTree. useTreeCache records this choice for
            // DiffRenderTask.
            val useCache = renderContext.supportsCache() && cacheTreeEnabled &&
                SellaVel.getInstance().expProvider.getDegradeLevel(1) == 1 && action != null
            useTreeCache.element = useCache
            val cache = treeCache
            cachedTree.element = if (useCache) {
                if (shareTreeEnabled) {
                    cache?.createTree(template, action)
                } else {
                    cache?.createFallbackTree(template, action)
                }
            } else {
                null
            }
        }
        val newTree: ComponentTree<*>
        if (cachedTree.element != null) {
            diffPerfMonitor.putExtraInfo(1, "comp_tree_cache")
            DslLogger.debug("DslPreLoad:", null, ComponentTreeReuseLog(this, cachedTree))
            newTree = cachedTree.element as ComponentTree<*>
        } else {
            // With no cached tree, the nodes are fetched with CacheWriteHandler attached. A root
            // tree is then created, marked as root, and given this template as its info.
            val nodes = TemplateLoadHelper.instance.fetchTemplateInfo(template, CacheWriteHandler(this))
            val stats = Rect2()
            newTree = ComponentTreeCreator(renderContext, componentProvider(), stats).createRootTree(nodes, data, action)
            newTree.info = template
            newTree.isRoot = true
            diffPerfMonitor.putExtraInfo(0, "comp_tree_cache")
            // Rect2 serves as four counters filled by ComponentTreeCreator: left, top, right and
            // bottom hold the component count, leaf count, tree depth and parsed-expression count.
            diffPerfMonitor.putExtraInfo(stats.left, "all_comp_count")
            diffPerfMonitor.putExtraInfo(stats.top, "leaf_comp_count")
            diffPerfMonitor.putExtraInfo(stats.right, "comp_tree_depth")
            diffPerfMonitor.putExtraInfo(stats.bottom, "parse_expr_count")
        }
        diffPerfMonitor.markStage("node_create_time")
        val currentTimeMillis = System.currentTimeMillis()
        WorkerDispatcher.execute(
            DiffRenderTask(this, currentTimeMillis, data, useTreeCache, action, tree, null, renderContext, newTree),
            runOnMainLazy.value
        )
    }

    /**
     * Reported as -7. It then falls back through handleRenderError with no lazy mode.
     */
    fun renderDiffFailure(e: Exception, tree: ComponentTree<out ViewGroup>, data: JsonValue) {
        val errorMsg = "CanvasNodeOpt diff异常|${template.name}_${template.version}|${e.message}"
        val errorLog = DslLogger.DslErrorTask("renderWithDiffNew", e, StringMessage(errorMsg))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(errorLog)
        } else {
            errorLog.invoke()
        }
        RenderErrorMonitor.reportTemplateFailure(
            template.name, template.version, template.directory, cacheKey, -7, errorMsg, e
        )
        // The tree passed on is the one being diffed, and handleRenderError detaches it from the
        // container before re-rendering.
        handleRenderError(e, tree, JsonValue.Factory.wrap(data), null)
        SellaVel.getInstance()
    }

    /**
     * Full render with diffing enabled on the host and background off. perfMonitor switches to
     * render mode 2 first. maxHeight goes to renderInternal's second parameter, which
     * createOptions uses as maxHeight.
     */
    override fun renderAt(
        data: JsonValue,
        height: Int,
        maxHeight: Int,
        lazyMode: ComponentKind?,
        relative: Boolean
    ) {
        SellaVel.getInstance()
        perfMonitor.renderMode = 2
        renderInternal(height, maxHeight, data, lazyMode, true, false, relative)
    }

    /**
     * Renders synchronously on the calling thread and returns the root component, or null on any
     * failure. The result becomes rootTree, the data is bound to layoutHelper in sync mode, and
     * the JS scope receives it. View-show tracking, container attach, the success callback and
     * ReadyState then follow in that order. Failures are logged, reported to perfMonitor with code
     * 3 and passed to onRenderFailed, which requires the main looper.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createComponent(
        data: JsonValue,
        height: Int,
        maxHeight: Int,
        lazyMode: ComponentKind?,
        panelId: String?,
        useDiff: Boolean,
        background: Boolean
    ): Component<View>? {
        perfMonitor.renderMode = 2
        val result = runCatching {
            SellaVel.getInstance()
            val builder = createOptions(height, maxHeight, true, false, useDiff)
            stateSubject.onNext(RenderEvent(null, RenderEvent.RenderState.LoadingState))
            val manager = preloadManager
            val preloaded = manager != null && manager.knownKeys.contains(template.name)
            val cachedTree: ComponentTree<*>?
            val useTreeCache: Boolean
            val fromPreload: Boolean
            // Preloaded-panel path: the session cache entry for this panel is removed, so each
            // preloaded tree is used at most once. The tree cache is not used on this path.
            if (manager != null && preloaded && !panelId.isNullOrEmpty()) {
                val componentCache = manager.sessionHandler
                cachedTree = if (manager.knownKeys.contains(template.name) && componentCache != null) {
                    componentCache.componentCache.remove(
                        DslComponentPreloader.buildKey(template.name, template.version, panelId)
                    )
                } else {
                    null
                }
                useTreeCache = false
                fromPreload = true
            } else {
                // On the other path, a miss or a disabled lookup sets viewCacheType 1 and a hit
                // sets 3. With tree caching on, the view cache is popped rather than auto-filled.
                val cacheAllowed =
                    DslExpUtils.enableViewPreload(template) || cacheTreeEnabled || shouldSkipPreload(template)
                if (preloadDisabled || !cacheAllowed) {
                    perfMonitor.viewCacheType = 1
                } else {
                    val cache = if (cacheTreeEnabled) {
                        DslPreLoadManager.popViewCache(template)
                    } else {
                        DslPreLoadManager.getViewCacheWithAutoFill(template)
                    }
                    preloadCache = cache
                    if (cache == null || cache.isEmpty()) {
                        perfMonitor.viewCacheType = 1
                        viewCacheStats().trackPreload(template.name, template.version, false)
                        perfMonitor.putExtraInfo(0, "view_cache")
                    } else {
                        perfMonitor.viewCacheType = 3
                        viewCacheStats().trackPreload(template.name, template.version, true)
                        perfMonitor.putExtraInfo(1, "view_cache")
                        builder.hasViewCache = true
                    }
                }
                cacheHitType = perfMonitor.viewCacheType
                // The tree cache needs a view-cache hit, tree caching and a non-null panel id, and
                // it is skipped for background renders. Example: a hit with cacheTreeEnabled true,
                // panelId "p" and background false calls createFallbackTree(template, "p").
                useTreeCache = builder.hasViewCache && cacheTreeEnabled && panelId != null
                val cache = treeCache
                cachedTree = if (useTreeCache && !background && cache != null) {
                    cache.createFallbackTree(template, panelId)
                } else {
                    null
                }
                fromPreload = false
            }
            val startLog = DslLogger.DslInfoTask("DSLRenderer", null, RenderAwaitStartLog(this, panelId, data))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(startLog)
            } else {
                startLog.invoke()
            }
            SellaVel.getInstance()
            val tree = CanvasTreeRenderer(
                builder, template, data, componentProvider(), preloadCache, cacheKey, panelId, preloadManager
            ).render(perfMonitor, lazyMode, cachedTree) as ComponentTree<out ViewGroup>
            rootTree = tree
            val finishLog = DslLogger.DslInfoTask("DSLRenderer", null, RenderAwaitNewLog(this, panelId))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(finishLog)
            } else {
                finishLog.invoke()
            }
            layoutHelper.bindData = data
            layoutHelper.syncMode = true
            tryDealJSOnReady(data)
            observeViewShow(tree.view, tree)
            perfMonitor.markStage("view_show_start_time")
            container.onComponentAttached(tree)
            SellaVel.getInstance()
            renderListener?.onRenderSuccess()
            notifyTreeReady(tree)
            // After a preload-served render inside an Activity, the template is registered with
            // the manager and a DslComponentPreloader is created if missing. A PreloadTask for
            // this panel and data is then launched on CanvasScope. Otherwise, when the tree cache
            // was in use, treeCache is told about this panel and data.
            if (fromPreload && context is Activity && !panelId.isNullOrEmpty()) {
                val currentManager = preloadManager
                if (currentManager != null) {
                    val activity = context
                    val name = template.name
                    currentManager.knownKeys.add(name)
                    if (currentManager.sessionHandler == null) {
                        currentManager.sessionHandler = DslComponentPreloader()
                    }
                    val componentCache = currentManager.sessionHandler
                    if (componentCache != null) {
                        CanvasScope.launch(
                            "dsl_preload_component",
                            componentCache.PreloadTask(activity, name, data, panelId, null)
                        )
                    }
                }
            } else if (useTreeCache) {
                treeCache?.onComponentEvent(cacheKey, template.name, componentProvider(), panelId, data)
            }
            tree
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val errorLog = DslLogger.DslErrorTask("DSLRenderer", error, RenderAwaitTemplateErrorLog(this, error))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
            perfMonitor.reportError(3, error.message ?: "null")
            tracer.recordEvent("renderAwaitFail", error.message ?: "null")
            onRenderFailed(error)
            SellaVel.getInstance()
        }
        return result.getOrNull() as Component<View>?
    }

    /** Hands the bound data to the JS scope, when this template has one. */
    fun tryDealJSOnReady(data: JsonValue) {
        val scope = this.scope
        if (scope != null) {
            // ready is set only when earlier data exists and differs; the first bind just stores
            // the data. Example: null then A leaves ready unchanged, while A then B sets it to
            // true.
            if (scope.renderData != null && scope.renderData != data) {
                scope.ready = true
            }
            scope.renderData = data
        }
    }

    /**
     * Returns null when the template file is missing or there is no preload manager. Otherwise a
     * JsCard is created once, with a double-checked lock on this, keyed by the first renderers
     * entry whose value is this renderer. getScriptEngine()!! throws when no engine exists.
     */
    override val scope: JsCard? get() {
        if (File(template.getPath()).exists() && preloadManager != null) {
            if (cachedScope == null) {
                synchronized(this) {
                    if (cachedScope == null) {
                        var scopeKey = ""
                        for (entry in preloadManager.renderers.entries) {
                            if (entry.value == this) {
                                scopeKey = entry.key
                                break
                            }
                        }
                        cachedScope = JsCard(template, this, scopeKey, perfMonitor, preloadManager.getScriptEngine()!!)
                        perfMonitor.hasScope = true
                    }
                }
            }
            return cachedScope
        }
        return null
    }

    /**
     * The destroyed flag keeps a second onDestroy from reaching the root component again. For an
     * expired template, reading scope here creates the JsCard if none exists yet, and a
     * DestroyTemplateCommand is then posted to the script engine. Errors are logged and reported
     * with code -1033.
     */
    override fun onDestroy() {
        try {
            val component = rootTree as? DslComponent<*>
            if (component != null && !component.destroyed) {
                component.destroyed = true
                component.onDestroy()
            }
            if (template.isExpired() && scope != null) {
                val manager = preloadManager
                if (manager != null) {
                    val engine = manager.getScriptEngine()
                    val scope = this.scope
                    engine?.postTask(DestroyTemplateCommand(engine, scope))
                }
            }
        } catch (e: Throwable) {
            val errorMsg = "dsl onDestroy异常：${template.name}_${template.version},errorMsg:${e.message}"
            val errorLog = DslLogger.DslErrorTask("DslRender", e, DestroyErrorMessage(errorMsg))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
            RenderErrorMonitor.reportErrorWithTags(template.name, template.version, -1033, errorMsg, e)
        }
    }

    /**
     * Applies every cached action handler to the tree when synchronous handler registration is
     * enabled, and only then emits ReadyState with that tree, so subscribers see it with its
     * handlers in place.
     */
    fun notifyTreeReady(tree: ComponentTree<out ViewGroup>) {
        if (DslExpUtils.enableSyncHandlerRegistration(template)) {
            for (entry in resourceCache.entries) {
                tree.applyToTree(entry.key, entry.value)
            }
        }
        stateSubject.onNext(RenderEvent(tree, RenderEvent.RenderState.ReadyState))
    }

    /**
     * Must be called on the main thread, otherwise it throws IllegalArgumentException. The
     * throwable itself is not passed to the listener.
     */
    fun onRenderFailed(throwable: Throwable) {
        require(Looper.getMainLooper() == Looper.myLooper()) { "required on main thread" }
        renderListener?.onRenderFailure()
    }

    /**
     * Fallback after a failed diff: logs the failure, records error 4 on diffPerfMonitor, detaches
     * the tree from the container and re-renders in full. A synchronous DslComponent tree renders
     * again through renderAt, using its frame's measured sizes. Any other tree goes through
     * renderAsync with a fresh TemplateNodeParser and no lazy mode. A failure of the fallback
     * itself is only logged.
     */
    fun handleRenderError(
        e: Throwable,
        tree: ComponentTree<out ViewGroup>,
        data: JsonValue,
        lazyMode: ComponentKind?
    ) {
        val errorLog = DslLogger.DslErrorTask("DSLRenderer", e, RenderDiffFailureLog(e))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(errorLog)
        } else {
            errorLog.invoke()
        }
        diffTracer.tracker.reportEvent(0L, "renderWithDiff", e.message ?: "null")
        diffPerfMonitor.reportError(4, e.message ?: "null")
        try {
            val config = canvas.parserConfig
            val parser = TemplateNodeParser(config.config, DefaultValueMapper(config.logger, config.executor, config.keys))
            container.onComponentDetached(tree)
            if (tree.canvasContext.isSyncMode() && tree is DslComponent<*>) {
                renderAt(data, tree.frame.measuredWidth, tree.frame.measuredHeight, lazyMode)
            } else {
                renderAsync(data, null, parser)
            }
        } catch (e2: Throwable) {
            val fallbackLog = DslLogger.DslErrorTask("DSLRenderer", e2, RenderDiffDefaultFailureLog(e2))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(fallbackLog)
            } else {
                fallbackLog.invoke()
            }
        }
    }

    /**
     * Shared full-render path: builds a host and looks up the view cache (1 on a miss or when
     * disabled, 3 on a hit, errors reported as -1016). It then marks renderScheduled and runs
     * CreateComponentTask on scheduler. Results reach TemplateRenderAction on the main thread and
     * errors reach DslRendererErrorHandler. A null background counts as false and becomes the
     * host's useThreadPool.
     */
    fun renderInternal(
        height: Int,
        width: Int,
        data: JsonValue,
        lazyMode: ComponentKind?,
        useDiff: Boolean,
        background: Boolean?,
        relative: Boolean
    ) {
        val options = createOptions(height, width, useDiff, background ?: false, relative)
        options.allowHeadOrFootSticky = this.options?.allowHeadOrFootSticky
        stateSubject.onNext(RenderEvent(null, RenderEvent.RenderState.LoadingState))
        val startLog = DslLogger.DslInfoTask("DSLRenderer", null, RenderStartMessage(this))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(startLog)
        } else {
            startLog.invoke()
        }
        // DevTools are started only for non-diff renders.
        if (!useDiff) {
            devTools().start()
        }
        try {
            val cacheAllowed = DslExpUtils.enableViewPreload(template) || shouldSkipPreload(template)
            if (!preloadDisabled && cacheAllowed) {
                val cache = DslPreLoadManager.getViewCacheWithAutoFill(template)
                preloadCache = cache
                if (cache == null || cache.isEmpty()) {
                    perfMonitor.viewCacheType = 1
                    viewCacheStats().trackPreload(template.name, template.version, false)
                } else {
                    perfMonitor.viewCacheType = 3
                    viewCacheStats().trackPreload(template.name, template.version, true)
                    options.hasViewCache = true
                }
            } else {
                perfMonitor.viewCacheType = 1
            }
            cacheHitType = perfMonitor.viewCacheType
        } catch (e: Throwable) {
            SellaVel.getInstance()
            RenderErrorMonitor.reportErrorWithTags(template.name, template.version, -1016, "" + e.message, e)
        }
        // Set before subscribing, so a prepareRender that arrives while this render is in flight
        // already sees it.
        renderScheduled = true
        perfMonitor.timestamps.put("startAsyncScheduleTime", System.currentTimeMillis())
        val task = CreateComponentTask(options, template, data, perfMonitor, componentProvider(), preloadCache, cacheKey, lazyMode)
        val onSubscribe = RenderSubscribeAction(this, data)
        val observable = Observable.create(task).doOnSubscribe { onSubscribe(it) }.subscribeOn(scheduler)
        val observeOn = observable.observeOn(AndroidSchedulers.mainThread())
        val onNext = TemplateRenderAction(this, data, useDiff, lazyMode, options)
        val onError = DslRendererErrorHandler(options, data, this, lazyMode)
        observeOn.`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND)).subscribe({ onNext(it) }, { onError(it) })
    }

    /**
     * Wires tracking onto a rendered view: a first-draw hook that records viewShowFinish and
     * flushes the tracer, a persistent attach-state listener, view-created and parse-end stage
     * marks, and a first-layout listener.
     */
    fun observeViewShow(view: View, tree: ComponentTree<out ViewGroup>) {
        val onViewShown: () -> Unit = {
            val showTracer = tracer
            showTracer.recordEvent("viewShowFinish", "")
            showTracer.flush()
            val finishLog = DslLogger.DslInfoTask("DSLRenderer", null, CanvasFirstFrameLog(tree))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(finishLog)
            } else {
                finishLog.invoke()
            }
        }
        // An attached view with a live observer gets a draw listener at once; otherwise the hook
        // waits for attachment.
        if (view.viewTreeObserver.isAlive && view.isAttachedToWindow) {
            view.viewTreeObserver.addOnDrawListener(OnFirstDrawListener(view, onViewShown))
        } else {
            view.addOnAttachStateChangeListener(OnAttachDrawListener(view, onViewShown))
        }
        // Stays registered for the view's whole life, so both callbacks run on every attach and
        // detach.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(attachedView: View) {
                val attachLog = DslLogger.DslInfoTask("DSLRenderer", null, AttachLogMessage(tree))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(attachLog)
                } else {
                    attachLog.invoke()
                }
                try {
                    perfMonitor.putExtraInfo(System.currentTimeMillis(), "attached_window_time")
                    val root = rootTree
                    // When the view belongs to rootTree, the root is attached; otherwise the tree
                    // passed in is. Detach below follows the same rule.
                    if (root?.view == view) {
                        rootTree?.attach()
                    } else {
                        tree.attach()
                    }
                    // For an expired template whose package jsConfig sets on_render_finish to true
                    // (false by default), onRenderFinish is posted to the script engine with an
                    // empty argument array on every attach. Errors here use code -1060, and detach
                    // errors use -1059.
                    if (template.isExpired()) {
                        val pkg = template.getPackage()
                        var notifyFinish = false
                        if (pkg != null) {
                            val switches = pkg.jsConfig
                            if (TemplateUtils.safeToBoolean(switches?.get("on_render_finish"), false)) {
                                notifyFinish = true
                            }
                        }
                        if (notifyFinish) {
                            val scope = this@DslRendererImpl.scope
                            if (scope != null) {
                                val manager = preloadManager
                                if (manager != null) {
                                    val engine = manager.getScriptEngine()
                                    engine?.postTask(InvokeJsFuncCommand(scope, engine, "onRenderFinish", JSONArray()))
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    RenderErrorMonitor.reportErrorWithTags(
                        template.name,
                        template.version,
                        -1060,
                        StringBuilder("DSL View attach异常：").append(e.message).toString(),
                        e
                    )
                    SellaVel.getInstance()
                }
            }

            override fun onViewDetachedFromWindow(detachedView: View) {
                try {
                    val detachLog = DslLogger.DslInfoTask("DSLRenderer", null, DetachLogMessage(tree))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(detachLog)
                    } else {
                        detachLog.invoke()
                    }
                    val root = rootTree
                    if (root?.view == view) {
                        rootTree?.detach()
                    } else {
                        tree.detach()
                    }
                } catch (e: Throwable) {
                    RenderErrorMonitor.reportErrorWithTags(
                        template.name,
                        template.version,
                        -1059,
                        StringBuilder("DSL View detach异常：").append(e.message).toString(),
                        e
                    )
                    SellaVel.getInstance()
                }
            }
        })
        tracer.recordEvent("viewCreateSuccess", "")
        tracer.recordEvent("parseTemplateFinish", "")
        val monitor = perfMonitor
        monitor.markStage("view_create_time")
        monitor.markStage("parse_end_time")
        // The listener receives a reference to itself so it can unregister after the first layout
        val listenerRef = Ref.ObjectRef<View.OnLayoutChangeListener?>()
        // FirstLayoutListener receives the Ref that holds itself, and the Ref is filled before the
        // listener is added to the view.
        val layoutListener = FirstLayoutListener(monitor, listenerRef)
        listenerRef.element = layoutListener
        view.addOnLayoutChangeListener(layoutListener)
    }

    /**
     * Installs a DevToolsListener on the channel only when the client is connected and has a
     * channel.
     */
    fun attachDevTools(data: JsonValue) {
        val listener = DevToolsListener(this)
        val client = devTools()
        if (client.isConnected()) {
            val channel = client.channel
            if (channel != null) {
                channel.listener = listener
                if (data is JsonValue) {
                    JSONObject(Gson().toJson(data.value))
                } else if ((data as Any) is JsonObject) {
                    JSONObject(data.toString())
                } else {
                    JSONObject()
                }
            }
        }
    }

    val resourceCache: ConcurrentHashMap<String, ActionHandler> get() {
        return resourcesLazy.value
    }

    /**
     * These accessors resolve the lazy fields on first use. The component factory, tracker and
     * devtools client are then shared by every render of this renderer.
     */
    fun componentProvider(): Component.ComponentFactory2 {
        return componentProviderLazy.value
    }

    val layoutHelper: DslTracker get() {
        return renderEnvLazy.value
    }

    fun devTools(): DevToolsClient {
        return devToolsLazy.value
    }

    fun viewCacheStats(): DslPreloadMonitor {
        return viewCacheStatsLazy.value
    }

    /**
     * Event pushed on stateSubject: LoadingState without a tree when a render starts, and
     * ReadyState with the finished tree from notifyTreeReady.
     */
    class RenderEvent(val tree: ComponentTree<out ViewGroup>?, val state: RenderState) {
        sealed class RenderState {
            object LoadingState : RenderState()
            object ReadyState : RenderState()
        }
    }
}
