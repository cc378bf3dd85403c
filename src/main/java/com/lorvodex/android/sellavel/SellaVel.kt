/*
 * Assembles and holds one Canvas rendering engine instance. Builder.build merges the built-in
 * component types with its own, then creates a Moshi with the parser adapters, an expression scope
 * holding device values, and a style registry, and passes them to the SellaVel constructor.
 * Afterwards createRenderer takes a locked snapshot of the component map, builds a CanvasHost, and
 * sets its delay from the render config of the installed singleton. registerComponent changes that
 * map under the same lock by swapping in a new copy. InstanceHolder returns the stored instance or
 * throws. The private dispatch extensions at the end either queue log tasks on
 * MainThreadDispatcher or run them at once.
 */
package com.lorvodex.android.sellavel

import app.canvas.action.ActionHandler
import app.canvas.action.CopyBoardActionHandler
import app.canvas.action.LoggingActionHandler
import app.canvas.action.PerfReportHandler
import app.canvas.action.TimerActionHandler
import app.canvas.action.ToastHandler
import render.ObjectAdapterFactory
import android.content.Context
import android.os.Build
import com.squareup.moshi.Moshi
import app.bootstrap3.CanvasInitializer
import app.bootstrap3.ConstantLabelProvider
import app.bootstrap3.ConstantStringProvider
import app.bootstrap3.CanvasFlagProvider
import app.bootstrap3.ScaleDescriptionProvider as ResolveTask
import app.bootstrap3.TemplateDatabaseProvider
import app.bootstrap3.TemplateServiceProvider
import app.bootstrap3.ThemeManagerProvider
import callback.Invoker
import app.canvas.dsl.CacheSizeProvider
import app.canvas.dsl.CacheStatsProvider
import app.canvas.dsl.CanvasHost
import app.canvas.dsl.LangFunctionFailedMessage
import app.canvas.dsl.LocaleUpdateHandler
import canvasdsl.SafeTopProvider
import canvasdsl.ScreenHProvider
import app.canvas.dsl.ContextQuerySupplier as ScreenHeightProvider
import canvasdsl.ScreenWProvider
import app.canvas.dsl.ContextFetchSupplier as ScreenWidthProvider
import app.canvas.dsl.ServiceBundle
import capability.CapabilityWrapper
import com.lorvodex.android.sellavel.parser.AttributesAdapter
import com.lorvodex.android.sellavel.parser.EventTypeAdapter
import com.lorvodex.android.sellavel.parser.FlexAlignContentAdapter
import com.lorvodex.android.sellavel.parser.FlexAlignItemsAdapter
import com.lorvodex.android.sellavel.parser.FlexAlignSelfAdapter
import com.lorvodex.android.sellavel.parser.FlexDirectionAdapter
import com.lorvodex.android.sellavel.parser.FlexJustifyAdapter
import com.lorvodex.android.sellavel.parser.FlexPositionTypeAdapter
import com.lorvodex.android.sellavel.parser.FlexWrapAdapter
import com.lorvodex.android.sellavel.parser.ImageApmInfoAdapter
import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter
import com.lorvodex.android.sellavel.parser.TextStyleAdapter
import com.lorvodex.android.sellavel.parser.ViewVisibilityAdapter
import com.lorvodex.android.sellavel.render.ButtonComponentFactory
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentRegistry
import com.lorvodex.android.sellavel.render.ImageComponentFactory
import com.lorvodex.android.sellavel.render.LottieComponentFactory
import com.lorvodex.android.sellavel.render.SpanTextComponentFactory
import com.lorvodex.android.sellavel.render.TextComponentFactory
import com.lorvodex.android.sellavel.render.TokenComponentFactory
import com.lorvodex.android.sellavel.render.ViewComponentFactory
import com.lorvodex.android.sellavel.render.YogaComponentFactory
import com.lorvodex.android.sellavel.template.TemplateService
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.VersionCodeProvider
import config.DefaultRenderConfigProcessor
import app.expr.parse.Evaluator
import app.expr.eval.ExpressionScope
import app.expr.eval.ExpressionScopeBuilder
import app.expr.eval.ExpressionScopeImpl
import app.expr.eval.MissingReferenceResolver
import exprfunc.StatsFunction
import app.expr.builtin.SystemLanguageFunction
import feature.CapabilityCallback
import app.canvas.measure.DslComponentFactory as FlexLayoutWidget
import app.dsl.runner.SharedFlowFactory
import cytadex.CytaDexLayoutFactory as CytaDexLayoutWidget
import app.dsl2.DslFusionActionHandler
import app.utils.OpenGlUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import dsl.runtime.JsActionDispatcher
import kotlin.reflect.KClass
import app.canvas.list.ListComponentFactory
import list.DslComponentFactory as ListLayoutWidget
import canvas.dsl.DslMessageHandler
import app.monitor.DefaultLightTracker
import app.monitor.LightTracker
import app.monitor.EventSink
import app.monitor.RenderErrorMonitor
import canvas.factory.PageIndicatorFactory as PageIndicatorViewWidget
import canvas.factory.PageLayoutFactory as PageLayoutWidget
import canvas.platform.CanvasPlatformBridge
import canvas.platform.LocaleHost
import app.config2.RenderConfigProcessor
import startup.CanvasBootstrap
import velvenex.AlignContentProperty as AlignContentAttribute
import velvenex.AlignItemsProperty as AlignItemsAttribute
import velvenex.FlexEnumProperty as FlexWrapAttribute
import velvenex.JustifyContentStyle as JustifyContentAttribute
import velvenex.DimensionProperty as LayoutWidthAttribute
import velvenex.BottomLeftPaddingStyle as MarginBottomAttribute
import velvenex.LeftRightPaddingStyle as MarginLeftAttribute
import velvenex.EdgeProperty as MarginRightAttribute
import velvenex.FlexDirectionStyle as MarginTopAttribute
import velvenex.HorizontalMarginStyle as MaxHeightAttribute
import velvenex.RightPaddingStyle as MaxWidthAttribute
import velvenex.VerticalMarginStyle as MinHeightAttribute
import velvenex.MinWidthStyle as MinWidthAttribute
import velvenex.StyleRegistry
import app.canvas.support.BackgroundExecutor as DispatchConfig
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import app.template.TemplateDownloader
import app.template.TemplatePackageSource
import app.tracking2.LoggingTrackCallback
import app.tracking2.TrackCallback
import app.tracking2.TrackListener
import app.bootstrap3.RenderContextFactory
import unnamed.NumberFormatUtils
import app.canvas2.AnimatedImageComponentFactory as AnimatedImageViewWidget
import app.canvas2.FrameLayoutComponentFactory as FrameLayoutWidget
import app.canvas2.ImageComponentFactory as ImageViewWidget
import app.canvas2.LinearLayoutComponentFactory as LinearLayoutWidget
import app.canvas2.LottieComponentFactory as LottieViewWidget
import app.canvas2.MarqueeTextViewComponentFactory as MarqueeTextViewWidget
import app.canvas2.TextComponentFactory as TextViewWidget
import app.canvas2.KittTokenTextComponentFactory as TokenTextViewWidget
import app.canvas2.ViewComponentFactory as ViewWidget

/**
 * Canvas 渲染引擎顶层入口
 *
 * 使用 Builder 模式构造实例，对外暴露渲染器的创建、Session 访问等核心能力。
 *
 * 线程安全：组件注册使用同步锁保护。
 */
class SellaVel(
    val context: Context,

    val templateService: () -> TemplateService,

    val templateDownloader: () -> TemplateDownloader,

    val trackCallback: TrackCallback,

    val componentBuilder: TrackCallback,

    val moshi: Moshi,

    actionHandlersSource: Map<String, ActionHandler>,

    val expressionScope: ExpressionScope,

    val monitorCallbacks: Map<String, EventSink>,

    private val mustPreLoadComponents: Set<String>,

    val executor: Executor,

    @JvmField
    val executorBridge: StyleRegistry,

    val renderConfigProcessor: RenderConfigProcessor,

    val renderHook: () -> Unit,

    components: Map<String, KClass<out Component.ComponentFactory2>>,

    val jsBridge: LightTracker,

    @JvmField
    val environment: LocaleHost,

    sharedFlowFactory: SharedFlowFactory
) {

    private var initialized = false

    /**
     * Monitor shared by snapshotComponents and registerComponent, so a registration's
     * check-then-replace of components never interleaves with a snapshot or with another
     * registration.
     */
    private val lock = Any()
    val templateVersions: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /** The app's version name, read once from the package manager. */
    val appVersion: String by lazy { VersionCodeProvider.getVersionName(context) }

    internal val sessionId: String = ""

    /**
     * 已注册的组件类型到组件类的映射。
     */
    @Volatile
    var components: Map<String, KClass<out Component.ComponentFactory2>> =
        components.toMap()

    val numberFormat = NumberFormatUtils()

    /** Sets the typeface of template text (font family and weight). */
    val fontApplier = FontApplier(context)

    /** The host's experiment switches; without one every switch keeps its default. */
    var expProvider: ExpProvider = ExpProvider.None

    /** Experiment and config values that templates read by key. */
    var configStore: ConfigStore = ConfigStore()

    /** Set by the host's lite install, which loads templates by download priority (DslTemplateManager). */
    var isLiteVersion: Boolean = false

    /**
     * Recomputed on every read from isLiteVersion, so changing isLiteVersion later also changes
     * this; it keeps no state of its own.
     */
    val enableDownloadPriority: Boolean
        get() = isLiteVersion
    /**
     * Sessions read by getSession; because this is a ConcurrentHashMap, lookups need no lock.
     */
    private val invokers: ConcurrentHashMap<String, Invoker> = ConcurrentHashMap()

    /**
     * Created once per instance during construction, this bundles a new OpenGlUtils with the
     * Moshi, expression scope and preload-name set that Builder produced.
     */
    val parserConfig: ServiceBundle = ServiceBundle(
        OpenGlUtils(),
        moshi,
        expressionScope,
        mustPreLoadComponents,
    )

    /** Makes each renderer's DslTracker, sharing this instance's codec and track callbacks. */
    val requestFactory: TrackListener.RequestFactory by lazy(RenderContextFactory(this))

    /**
     * This must stay above the init block, because Kotlin runs property initializers and init
     * blocks in source order; if it were moved below, putAll would run against a field that is
     * still null.
     */
    private val actionHandlers: HashMap<String, ActionHandler> = HashMap()

    /** The handlers by action name that a component's ActionDispatcher falls back to. */
    val handlers: Map<String, ActionHandler> get() = actionHandlers

    /**
     * Runs on every construction. It copies the caller's handlers into this instance's own map and
     * adds a status listener under the key "dsl", so each SellaVel built adds one more listener.
     */
    init {
        actionHandlers.putAll(actionHandlersSource)
        XYUtilsCenter.activityTracker.addStatusListener("dsl", CanvasInitializer())
    }

    /**
     * The provider runs, with this instance, on the first read of value. Kotlin's default lazy is
     * synchronized, so concurrent first reads run the provider only once.
     */
    val templateDatabase: Lazy<Any?> = lazy(TemplateDatabaseProvider(this))

    /** TemplateManagerImpl, or UnifiedTemplateManager when the host's switch is on. */
    val templateManager: Lazy<Any?> = lazy(TemplateServiceProvider(this))

    @JvmField
    val darkModeSetting: Lazy<Any?> = lazy(ThemeManagerProvider(this))

    val fontLoadDisabled: Lazy<Any?> = lazy(CanvasFlagProvider(this))

    /**
     * Copies the current map under the lock and wraps it, so a renderer keeps the types that were
     * registered at that moment even if registerComponent swaps in a new map afterwards.
     */
    fun snapshotComponents(): ComponentRegistry {
        synchronized(lock) {
            return ComponentRegistry(components.toMap())
        }
    }

    /**
     * 创建渲染器实例。
     *
     * 使用提供的组件和埋点监听器构造新的 CanvasHost，并按渲染配置设置其延迟。
     *
     * @param context Android 上下文
     * @param components 可选的组件注册表，为 null 时使用内置组件
     * @param trackListener 可选的埋点监听器
     * @param templatePackageSource 供渲染器使用的模板来源。
     * @param source 传给 CanvasHost 的来源标识
     * @return 新创建的 CanvasHost 实例
     */
    fun createRenderer(
        context: Context,
        components: Component.ComponentFactory2?,
        trackListener: TrackListener?,
        templatePackageSource: TemplatePackageSource,
        source: String
    ): CanvasHost {
        // A factory passed by the caller is used as is; otherwise this renderer gets a fresh
        // snapshot of every registered type.
        val factory = components ?: snapshotComponents()
        val renderer = CanvasHost(
            context,
            factory,
            trackListener,
            templatePackageSource,
            source
        )

        // This reads the render config of the installed singleton, not this instance's own field,
        // so it throws IllegalStateException when no instance is stored; normalizeMap receives a
        // new, empty HashMap.
        InstanceHolder.getInstance().renderConfigProcessor.normalizeMap(HashMap<String, Any>()).let { map ->
            val searchCount = map[templatePackageSource.name] as Int?
            renderer.delay = if (map.isNotEmpty() && searchCount != null && searchCount == 1) {
                // Example: a map {"feed": 1} with template name "feed" gives 1000, while an empty
                // map, a missing name or another Int such as 2 gives 1; a non-Int value under the
                // name throws ClassCastException at the cast.
                1000
            } else {
                1
            }
            // Runs after the delay is set, through the private extension below, which wraps this
            // object as the message source of an info log task.
            ResolveTask(renderer, templatePackageSource).dispatch()
        }
        return renderer
    }


    /**
     * Returns null when no Invoker is stored under key.
     */
    fun getSession(key: String) = invokers[key]

    companion object {

        /**
         * Marked volatile so InstanceHolder sees a value written on another thread without taking
         * a lock.
         */
        @Volatile
        internal var instance: SellaVel? = null

        /**
         * Delegates to InstanceHolder, which throws if nothing is stored in instance.
         */
        @JvmStatic
        fun getInstance(): SellaVel = InstanceHolder.getInstance()

        /**
         * Maps each built-in type key to its factory class. Keys are case-sensitive, so "view" and
         * "View" are separate entries with different factories. Builder.build copies these first,
         * so a Builder entry with the same key replaces the built-in one.
         */
        private val componentTypes: Map<String, KClass<out Component.ComponentFactory2>> =
            mapOf(
                "flexbox" to YogaComponentFactory::class,
                "text" to TextComponentFactory::class,
                "span_text" to SpanTextComponentFactory::class,
                "token_text" to TokenComponentFactory::class,
                "image" to ImageComponentFactory::class,
                "button" to ButtonComponentFactory::class,
                "view" to ViewComponentFactory::class,
                "lottie" to LottieComponentFactory::class,
                "list" to ListComponentFactory::class,
                "FrameLayout" to FrameLayoutWidget::class,
                "LinearLayout" to LinearLayoutWidget::class,
                "TextView" to TextViewWidget::class,
                "ImageView" to ImageViewWidget::class,
                "AnimatedImageView" to AnimatedImageViewWidget::class,
                "View" to ViewWidget::class,
                "CytaDexLayout" to CytaDexLayoutWidget::class,
                "TokenTextView" to TokenTextViewWidget::class,
                "MarqueeTextView" to MarqueeTextViewWidget::class,
                "LottieView" to LottieViewWidget::class,
                "PageLayout" to PageLayoutWidget::class,
                "PageIndicatorView" to PageIndicatorViewWidget::class,
                "ListLayout" to ListLayoutWidget::class,
                "FlexLayout" to FlexLayoutWidget::class,
            )

        /**
         * One shared set; every built SellaVel receives this same set as mustPreLoadComponents.
         */
        private val defaultPreloadNames: HashSet<String> =
            hashSetOf("list_item")

        private val userDefinedPreloadNames: HashSet<String> =
            hashSetOf("goods_detail_preload")

        /**
         * Adds a component type to canvas under its lock, using message as the type key. If the
         * key is absent it is added. If it is present with the same class nothing happens. If it
         * is present with a different class the existing class is kept and the clash is reported
         * and logged.
         */
        @JvmStatic
        fun registerComponent(
            canvas: SellaVel,
            message: String,
            callback: KClass<out Component.ComponentFactory2>
        ) {
            // Any Throwable from the locked block, including one from the reporting calls, is
            // caught here and logged instead of reaching the caller.
            try {
                synchronized(canvas.lock) {
                    if (canvas.components.containsKey(message) && canvas.components[message] != callback) {
                        val error =
                            "registerComponent failed: duplicated $message with class ${
                                callback.java.name
                            }"
                        // Reported with the type key, an empty second argument and code -1001; the
                        // same text then goes to the info log.
                        RenderErrorMonitor.reportErrorWithTags(
                            message,
                            "",
                            -1001,
                            error
                        )
                        DslInfoTask(
                            "SellaVel",
                            null,
                            ConstantStringProvider(error)
                        ).dispatch()
                    } else if (!canvas.components.containsKey(message)) {
                        // Copy-on-write: a new LinkedHashMap keeps insertion order and takes the
                        // new entry, then one assignment swaps the volatile field to a read-only
                        // copy, so readers never see a half-filled map.
                        val components = LinkedHashMap(canvas.components)
                        components[message] = callback
                        canvas.components = components.toMap()
                    }
                }
            } catch (t: Throwable) {
                val error =
                    "registerComponent failed: type=$message, class=${callback.java.name}, error=${t.message}"
                DslErrorTask(
                    "SellaVel",
                    t,
                    ConstantLabelProvider(error)
                ).dispatch()
                // Logs the error first, then reports it with code -1019 together with the
                // throwable.
                RenderErrorMonitor.reportException(-1019, error, t)
            }
        }

    }

    /**
     * SellaVel Builder。
     */
    class Builder(private val applicationContext: Context) {
        /**
         * Extra type entries that build merges over the built-in ones.
         */
        private val components = LinkedHashMap<String, KClass<out Component.ComponentFactory2>>()
        /**
         * Passed to the instance by reference, not copied, so the instance and this Builder share
         * one map.
         */
        private val monitorCallbacks = LinkedHashMap<String, EventSink>()

        private val defaultPreloadNames = SellaVel.defaultPreloadNames

        /**
         * Two separate LoggingTrackCallback objects; they become trackCallback and
         * componentBuilder.
         */
        private val trackCallback = LoggingTrackCallback()
        private val componentBuilder = LoggingTrackCallback()

        /**
         * Both values are fixed here; build passes them to DispatchConfig, which becomes the
         * instance's executor.
         */
        private val useIndependentExecutor = true
        private val concurrency = 3

        /**
         * The no-op hook that becomes renderHook.
         */
        private val unitSupplier: () -> Unit = SellaVel.DefaultUnitSupplier
        private val renderConfigProcessor = DefaultRenderConfigProcessor()

        private val jsBridge = DefaultLightTracker()

        /**
         * Both must be set before build, which otherwise throws NullPointerException naming the
         * missing one; only the supplier function is stored.
         */
        var templateService: (() -> TemplateService)? = null
        var templateDownloader: (() -> TemplateDownloader)? = null

        /**
         * Can be replaced before build; the default is a new CanvasPlatformBridge.
         */
        var environment: LocaleHost = CanvasPlatformBridge()

        private val sharedFlowFactory = SharedFlowFactory()


        /**
         * Eight default handlers keyed by action name. build copies this map with toMap and the
         * instance copies it again, but the handler objects themselves are shared.
         */
        private val actionHandlers: Map<String, ActionHandler> =
            mutableMapOf(
                "log" to LoggingActionHandler,
                "toast" to ToastHandler.defaultHandler,
                "timer_action" to TimerActionHandler(),
                "send_message" to DslMessageHandler(),
                "Fusion_Function" to DslFusionActionHandler(),
                "JS_Function" to JsActionDispatcher(),
                "copy_pasteboard" to CopyBoardActionHandler(),
                "image_fmp_report" to PerfReportHandler()
            )


        /**
         * Runs when the Builder is created, before any build call, passing a CapabilityWrapper
         * around an EmptyCallback.
         */
        init {
            CanvasBootstrap(
                applicationContext,
                CapabilityWrapper(EmptyCallback()),
            )
        }

        /**
         * Each call creates a new Moshi, scope, executor and registry, so two builds yield two
         * instances that still share this Builder's callback, handler and monitor-map objects and
         * the companion's preload set.
         */
        fun build(): SellaVel {
            val mergedComponents =
                LinkedHashMap<String, KClass<out Component.ComponentFactory2>>()
            // Built-ins go in first and this.components second, so on a duplicate key the later
            // putAll wins; if both held "text", the Builder's class is kept.
            mergedComponents.putAll(SellaVel.componentTypes)
            mergedComponents.putAll(this.components)

            val mergedHandlers = this.actionHandlers.toMap()

            val dispatchConfig = DispatchConfig(
                this.concurrency,
                this.useIndependentExecutor
            )

            val templateService =
                this.templateService ?: throw NullPointerException("templateService not set")

            val downloader =
                this.templateDownloader ?: throw NullPointerException("templateDownloader not set")

            // A fresh Moshi is built on each build call, with these adapters registered in this
            // order.
            val moshi = Moshi.Builder().apply {
                // Moshi asks added factories in the order they were added and uses the first that
                // returns an adapter, so ObjectAdapterFactory gets the first chance at every type.
                add(ObjectAdapterFactory())
                add(LayoutSizeAdapter())
                add(FlexDirectionAdapter())
                add(FlexWrapAdapter())
                add(FlexJustifyAdapter())
                add(FlexAlignContentAdapter())
                add(FlexAlignItemsAdapter())
                add(FlexAlignSelfAdapter())
                add(FlexPositionTypeAdapter())
                add(AttributesAdapter())
                add(EventTypeAdapter())
                add(TextStyleAdapter())
                add(ViewVisibilityAdapter())
                add(ImageApmInfoAdapter())
            }.build()

            // Starts from the built-in functions and constants with an empty extra map, then adds
            // platform and device values before the scope is wrapped.
            val expressionScope = ExpressionScopeImpl(
                ExpressionScopeBuilder(
                    ExpressionScopeBuilder.builtInFunctions,
                    ExpressionScopeBuilder.builtInConstants,
                    emptyMap(),
                    MissingReferenceResolver.instance,
                    Evaluator.UninitializedEvaluator.UNINITIALIZED
                ).apply {
                    putConstant("Android", "platform")
                    val context = applicationContext
                    // These four are built from the application context and go into lazyValues
                    // rather than constants; safe_top uses a shared object instead.
                    lazyValues["screen_width"] = ScreenWidthProvider(context)
                    lazyValues["screen_height"] = ScreenHeightProvider(context)
                    lazyValues["screen_w"] = ScreenWProvider(context)
                    lazyValues["screen_h"] = ScreenHProvider(context)
                    lazyValues["safe_top"] = SafeTopProvider
                    // safe_bottom is stored as a fixed constant, unlike safe_top, which is a lazy
                    // value.
                    putConstant(0, "safe_bottom")
                    putConstant("Android", "os")
                    // The elvis fallbacks stop a null Build field from reaching putConstant; an
                    // empty string is stored instead.
                    putConstant(Build.VERSION.RELEASE ?: "", "os_version")
                    putConstant(Build.BRAND ?: "", "device_brand")
                    putConstant(Build.MODEL ?: "", "device_model")
                    // Both functions share one try block. If the first addFunction throws, the
                    // second is never added; the failure is logged under "EvalContextCreator" and
                    // the scope is still built.
                    try {
                        addFunction(SystemLanguageFunction(CacheStatsProvider))
                        addFunction(
                            StatsFunction(
                                LocaleUpdateHandler,
                                CacheSizeProvider
                            )
                        )
                    } catch (t: Throwable) {
                        DslErrorTask(
                            "EvalContextCreator",
                            t,
                            LangFunctionFailedMessage
                        ).dispatch()
                    }
                }
            )

            // Each register call adds one layout attribute key, with the constructor argument
            // given there; the filled registry is passed as executorBridge.
            val styleRegistry = StyleRegistry()
            styleRegistry.register(LayoutWidthAttribute("layout_width", 3))
            styleRegistry.register(LayoutWidthAttribute("layout_height", 1))
            styleRegistry.register(MaxHeightAttribute("max_height", 1))
            styleRegistry.register(MaxWidthAttribute("max_width", 0))
            styleRegistry.register(MinHeightAttribute("min_height", 1))
            styleRegistry.register(MinWidthAttribute())
            styleRegistry.register(MarginLeftAttribute("margin_left", 0))
            styleRegistry.register(MarginRightAttribute("margin_right", 1))
            styleRegistry.register(MarginTopAttribute("margin_top", 1))
            styleRegistry.register(MarginBottomAttribute("margin_bottom", 0))
            styleRegistry.register(MarginBottomAttribute("padding_left", 1))
            styleRegistry.register(MarginLeftAttribute("padding_right", 1))
            styleRegistry.register(MarginRightAttribute("padding_top", 2))
            styleRegistry.register(LayoutWidthAttribute("padding_bottom", 2))
            styleRegistry.register(MarginTopAttribute("flex_direction", 0))
            styleRegistry.register(FlexWrapAttribute("flex_wrap", 1))
            styleRegistry.register(JustifyContentAttribute())
            styleRegistry.register(AlignItemsAttribute())
            styleRegistry.register(AlignContentAttribute())
            styleRegistry.register(MaxHeightAttribute("flex_grow", 0))
            styleRegistry.register(MinHeightAttribute("flex_shrink", 0))
            styleRegistry.register(MarginRightAttribute("flex_basis", 0))
            styleRegistry.register(FlexWrapAttribute("align_self", 0))
            styleRegistry.register(FlexWrapAttribute("position_type", 2))
            styleRegistry.register(MaxHeightAttribute("position_left", 2))
            styleRegistry.register(MaxWidthAttribute("position_right", 1))
            styleRegistry.register(MinHeightAttribute("position_top", 2))
            styleRegistry.register(MarginTopAttribute("position_bottom", 2))
            styleRegistry.register(LayoutWidthAttribute("aspect_ratio", 0))

            // The locally built moshi, scope, executor and registry are passed in here; every
            // other argument comes straight from a Builder field.
            return SellaVel(
                context = applicationContext,
                templateService = templateService,
                templateDownloader = downloader,
                trackCallback = this.trackCallback,
                componentBuilder = this.componentBuilder,
                moshi = moshi,
                actionHandlersSource = mergedHandlers,
                expressionScope = expressionScope,
                monitorCallbacks = this.monitorCallbacks,
                mustPreLoadComponents = this.defaultPreloadNames,
                executor = dispatchConfig,
                executorBridge = styleRegistry,
                renderConfigProcessor = this.renderConfigProcessor,
                renderHook = this.unitSupplier,
                components = mergedComponents,
                jsBridge = this.jsBridge,
                environment = this.environment,
                sharedFlowFactory = this.sharedFlowFactory
            )
        }

        /**
         * The empty CapabilityCallback that the Builder's init block gives to CanvasBootstrap.
         */
        private class EmptyCallback : CapabilityCallback
    }

    object InstanceHolder {

        @JvmStatic
        fun getInstance(): SellaVel {
            // Reads the volatile instance. If it is null, a warning is dispatched and instance is
            // read again, so a value stored in the meantime is still returned; if it is still
            // null, error throws IllegalStateException.
            return instance ?: run {
                DslWarnTask(
                    "SellaVel",
                    null,
                    InstallMessageProvider
                ).dispatch()
                instance ?: error("call init() before get instance")
            }
        }

        /**
         * True once instance holds a value; checking this first avoids the exception from
         * getInstance.
         */
        @JvmStatic
        val isInstalled: Boolean
            get() = instance != null

        /**
         * Supplies the text of the warning that getInstance dispatches when no instance is stored.
         */
        private object InstallMessageProvider : () -> String {
            override fun invoke(): String {
                return "will install SellaVel when invoke get function"
            }
        }
    }

    /**
     * No-op default used as renderHook.
     */
    private object DefaultUnitSupplier : () -> Unit {
        override fun invoke() {
        }
    }
}

/**
 * Used by createRenderer: wraps the ResolveTask as the message source of an info task tagged
 * "SellaVel" and dispatches it by the logging rule below.
 */
private fun ResolveTask.dispatch() {
    DslInfoTask("SellaVel", null, this).dispatch()
}

// 日志开关打开时交给主线程调度器执行，否则立即执行
private fun DslInfoTask.dispatch() {
    // The flag is checked at dispatch time, so changing DslLogger.enabled affects only later
    // dispatches.
    if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(this)
    } else {
        invoke()
    }
}

/**
 * Applies the same rule to error tasks: with logging on the task goes to
 * MainThreadDispatcher.runInBackground, otherwise it runs on the calling thread.
 * registerComponent's catch and the expression-function fallback use this.
 */
private fun DslErrorTask.dispatch() {
    if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(this)
    } else {
        invoke()
    }
}

/**
 * Applies the same rule to warning tasks; InstanceHolder.getInstance uses it before it returns or
 * throws.
 */
private fun DslWarnTask.dispatch() {
    if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(this)
    } else {
        invoke()
    }
}
