/*
 * Builds Kitt renderers for cached templates and tracks JS engine readiness. createRenderer makes
 * a renderer and its container inside runSafely, applies any callback, flag or handlers stored
 * under the new renderKey, and records the results in renderers and containers. getScriptEngine
 * creates the ModuleBridge once, registers initCallback and starts a JS runtime. Each later
 * runtime report goes through initCallback, which stores the state in initManager and notifies the
 * live listeners. Renderer creation and runSafely share the reentrant lock, while getScriptEngine
 * synchronizes on the engine itself.
 */
package app.sellavel.bridge

import android.app.Application
import android.content.Context
import app.canvas.action.ActionHandler
import app.canvas.dsl.ComponentTreeBindAction
import app.canvas.dsl.RegisterHandlerErrorHandler
import app.canvas.dsl.FunctionAdapter
import app.canvas.dsl.PredicateAdapter
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.garrelor.DslComponentPreloader
import app.garrelor.DslKeyObserver
import app.monitor.RenderErrorMonitor
import canvas.style.RequestOptions
import app.render2.PreloadCacheManager
import app.template.CachedTemplate
import app.tracking2.TrackCallback
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.android.sellavel.DslRenderer
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.internal.ExtractFirstField
import com.lorvodex.android.sellavel.internal.SingletonTypeFilter
import com.lorvodex.android.sellavel.kitt.DslKittContainer
import com.lorvodex.android.sellavel.kitt.view.DslTextView
import com.lorvodex.android.sellavel.render.ComponentRegistry
import com.lorvodex.android.sellavel.render.ComponentTree
import dsl.DslKittUtils
import dsl.MeasureTextErrorMessage
import dsl.runtime.DslJSRuntimeManager
import dsl.runtime.DslJsRuntime
import dsl.runtime.ModuleBridge
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * DSL 渲染引擎。
 *
 * 创建 Kitt 渲染器实例，并在创建时应用按 renderKey 预先登记的回调、标志与动作处理器；
 * 同时懒加载 JS 模块桥接对象并跟踪 JS 引擎的初始化状态。
 *
 * 渲染器的创建通过 [runSafely] 在 [lock] 内执行。
 */
class DslRenderEngine(
    context: Context,
    environment: DslRegistry
) : DslKeyObserver {

    /** 引擎上下文 */
    internal val context: Context = context
    /** 引擎环境配置 */
    @JvmField
    internal val environment: DslRegistry = environment

    /** JS 模块桥接对象 */
    @Volatile @JvmField var scriptEngine: ModuleBridge? = null
    /** 事件上报接口 */
    var reporter: DslEventListener? = null
    /** 预加载回调 */
    var sessionHandler: DslComponentPreloader? = null
    /** 传给渲染器的业务标识 */
    val channelName: String = "sig_chat"
    /** 组件工厂配置 */
    internal val renderConfig = ComponentRegistry(emptyMap())
    /**
     * Guards renderer creation through runSafely. Because it is reentrant, a block run by
     * runSafely can call runSafely again on the same thread without deadlocking.
     */
    internal val lock: ReentrantLock = ReentrantLock()
    /** 已创建的渲染器，按 renderKey 索引 */
    internal val renderers = HashMap<String, DslRenderer>()
    /** 创建渲染器时应用的标志，按 renderKey 索引 */
    private val flags = HashMap<String, Boolean>()
    /** 创建渲染器时注册的动作处理器，按 renderKey 索引 */
    private val listeners = HashMap<String, HashMap<String, ActionHandler>>()
    /** 创建渲染器时设置的渲染回调，按 renderKey 索引 */
    private val callbacks = HashMap<String, DslRenderer.RenderCallback>()
    /** 创建渲染器时设置的监控配置，按 renderKey 索引 */
    private val monitorConfigs = HashMap<String, TrackCallback>()
    /** 预加载模板ID列表 */
    private val renderKeys: List<String> = DslExpUtils.getPreloadTemplateIds()
    /** 已创建的渲染上下文，按 renderKey 索引 */
    internal val containers: ConcurrentHashMap<String, DslContext> = ConcurrentHashMap()
    /** renderKey 序号，从 1000 开始递增 */
    private val idGenerator = AtomicInteger(1000)
    /** 写入渲染请求配置的回调 */
    val eventDispatcher: PreloadCacheManager = PreloadCacheManager()
    /** 已知Key集合 */
    internal val knownKeys = HashSet<String>()
    /** 待处理Key集合 */
    private val pendingKeys = HashSet<String>()
    /** JS 引擎初始化状态管理 */
    val initManager: JsEngineInitManager = JsEngineInitManager()

    /**
     * JS 引擎初始化结果回调
     *
     * 更新 initManager 的状态，清理已被回收的监听者，
     * 再对存活监听者的快照逐个通知，单个监听者出错不影响其余监听者。
     */
    val initCallback: Function4<Boolean, Int, String?, Int, Unit> = { success, errCode, errMsg, engineType ->
        val state = when {
            // The "initializing" message is checked before success, so the call (true, 0,
            // "initializing", 1) gives INITIALIZING, not SUCCESS. Only a call with success true
            // and any other message gives SUCCESS.
            errMsg == "initializing" -> JsEngineInitManager.InitState.INITIALIZING
            success -> JsEngineInitManager.InitState.SUCCESS
            else -> JsEngineInitManager.InitState.FAILED
        }
        val manager = initManager
        manager.state.set(JsEngineInitManager.StateInfo(state, errCode, errMsg, engineType))
        val initListeners = manager.listeners
        try {
            // The new StateInfo is stored before the cleanup and notification steps. Any read of
            // initManager.state made during notification therefore returns this call's values.
            val size = initListeners.size
            DslLogger.debug("JSEngineInitManager", null) { "cleanupDeadListeners start, before size=$size" }
            // Drops references whose listener has been garbage collected. With 5 references and 2
            // cleared, removed is computed as 5 - 3 = 2 on the next lines.
            initListeners.removeAll { it.get() == null }
            val removed = size - initListeners.size
            if (removed > 0) {
                DslLogger.info("JSEngineInitManager", null) {
                    "cleanupDeadListeners: cleaned $removed dead listeners, remaining=${manager.listeners.size}"
                }
            } else {
                DslLogger.debug("JSEngineInitManager", null) { "cleanupDeadListeners: no dead listeners found" }
            }
        } catch (e: Throwable) {
            // Cleanup failures are only logged, so notification still runs afterwards. When
            // DslLogger.enabled is set, the log task goes to MainThreadDispatcher.runInBackground;
            // otherwise it runs on the current thread.
            val cleanupTask = DslErrorTask("JSEngineInitManager", e) { "cleanupDeadListeners failed: $e" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(cleanupTask)
            } else {
                cleanupTask.invoke()
            }
        }
        // 先收集存活监听者的快照，再逐个通知
        val alive = ArrayList<JsEngineInitListener>()
        for (reference in initListeners) {
            // A listener can still be collected between cleanup and this read, so null is checked
            // again here.
            val listener = reference.get()
            if (listener != null) {
                alive.add(listener)
            }
        }
        for (listener in alive) {
            try {
                listener.onStateChanged()
            } catch (e: Throwable) {
                val notifyTask = DslErrorTask("JSEngineInitManager", e) { "notify has exception: $e" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(notifyTask)
                } else {
                    notifyTask.invoke()
                }
            }
        }
    }

    /**
     * Runs once per engine construction. DslKittUtils.textView is shared, so only the first engine
     * that finds it null creates the DslTextView, and later engines reuse it.
     */
    init {
        // 初始化默认的文本测量 View
        val application = SellaVel.getInstance().context as Application
        try {
            if (DslKittUtils.textView == null) {
                DslKittUtils.textView = DslTextView(application)
            }
        } catch (e: Throwable) {
            // A failure to build the measuring view is logged and reported to RenderErrorMonitor
            // together with the exception. The constructor still completes afterwards.
            val errorTask = DslErrorTask("DslKittUtils", null, MeasureTextErrorMessage(e))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
            RenderErrorMonitor.reportException(
                -1040,
                "initDefaultMeasureTextView异常：error=${e.message}",
                e
            )
        }
    }

    /**
     * 创建渲染器实例
     *
     * @param context UI上下文
     * @param cachedTemplate 模板对象
     * @return 渲染实例上下文，创建失败时为 null
     */
    fun createRenderer(context: Context, cachedTemplate: CachedTemplate): DslContext? {
            // 检查模板是否 Kitt 模板
            if (!cachedTemplate.isExpired()) {
                // A template goes on to get a renderer only when isExpired() returns true.
                // Otherwise this message is logged and null is returned before any key is
                // generated.
                val notKittTask = DslErrorTask("DslRenderEngine:", null) {
                    "failed to createKittRenderInstance() template='${cachedTemplate.name}',error:非Kitt模版"
                }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(notKittTask)
                } else {
                    notKittTask.invoke()
                }
                return null
            }
            // 生成 renderKey
            val renderKey = "${cachedTemplate.name}_${cachedTemplate.version}_${idGenerator.incrementAndGet()}_"
            // The container is created outside the lock. The same instance goes to both the
            // renderer and the returned DslContext.
            val kittContainer = DslKittContainer(context)
            // This stays null if the block throws, because runSafely catches the exception. That
            // null is the failure signal checked after the lock is released.
            var newRenderer: DslRenderer? = null
            runSafely {
                val creatingTask = DslInfoTask("DslRenderEngine:", null) { "creating render '$renderKey'..." }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(creatingTask)
                } else {
                    creatingTask.invoke()
                }
                // treeCache is the engine's own eventDispatcher, so every renderer this engine
                // creates shares one PreloadCacheManager instance.
                val builder = RequestOptions.Builder().apply {
                    cacheNode = null
                    cacheExpression = null
                    cacheTree = false
                    shareTree = null
                    allowHeadOrFootSticky = false
                    locale = null
                    treeCache = eventDispatcher
                }
                val requestOptions = RequestOptions(builder)
                val impl = DslRendererImpl(
                    this.context,
                    kittContainer,
                    requestOptions,
                    this,
                    renderConfig,
                    cachedTemplate,
                    channelName
                )
                // 为 renderer 绑定各种回调
                callbacks[renderKey]?.let { impl.renderListener = it }
                // Each per-key setting is looked up by the renderKey just generated. A missing
                // entry leaves that renderer property at its default.
                monitorConfigs[renderKey]?.let { impl.layoutHelper.activeListener = it }
                flags[renderKey]?.let { impl.layoutHelper.protoTrack = it }
                listeners[renderKey]?.let {
                    for (entry in it) {
                        // Every handler is stored in the renderer's resourceCache whether or not
                        // the sync path below applies.
                        impl.resourceCache.put(entry.key, entry.value)
                        // 同步应用到渲染树
                        if (DslExpUtils.enableSyncHandlerRegistration(impl.template)) {
                            // Immediate application to the tree happens only when the template
                            // enables sync registration and the call is on the main thread. If
                            // rootTree is null, nothing is applied here.
                            if (MainThreadDispatcher.isMainThread()) {
                                impl.rootTree?.applyToTree(entry.key, entry.value)
                            }
                        }
                        // Handlers are also bound to each ComponentTree that passes the filter on
                        // stateSubject, with delivery on the main thread. Errors go to
                        // RegisterHandlerErrorHandler. ScopeProvider.UNBOUND ties the subscription
                        // to no lifecycle, so it is never disposed automatically.
                        impl.stateSubject
                            .filter(PredicateAdapter(0, SingletonTypeFilter))
                            .map(FunctionAdapter(0, ExtractFirstField))
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                            .subscribe(
                                { ComponentTreeBindAction(entry.key, entry.value)(it as ComponentTree<*>) },
                                { RegisterHandlerErrorHandler(it) }
                            )
                    }
                }
                // The renderer is recorded under the lock before newRenderer is set. If the
                // finishing log throws, the map already holds the renderer and newRenderer is
                // already non-null.
                this@DslRenderEngine.renderers.put(renderKey, impl)
                newRenderer = impl
                val finishTask = DslInfoTask("DslRenderEngine:", null) { "finish creating render '$renderKey'" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(finishTask)
                } else {
                    finishTask.invoke()
                }
            }
            val renderer = newRenderer
            // On failure two separate error lines are logged: this one names the renderKey, and
            // the next one names the template.
            if (renderer == null) {
                val message = "create render '$renderKey' failed"
                val failedTask = DslErrorTask("DslRenderEngine:", null) { message }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(failedTask)
                } else {
                    failedTask.invoke()
                }
            }
            if (renderer == null) {
                val createFailedTask = DslErrorTask("DslRenderEngine:", null) {
                    "failed to createKittRenderInstance() template='${cachedTemplate.name}'"
                }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(createFailedTask)
                } else {
                    createFailedTask.invoke()
                }
                return null
            }
            // The returned context ties the container, renderer, template and renderKey together.
            val dslContext = DslContext(kittContainer, renderer, cachedTemplate, renderKey)
            // containers is a ConcurrentHashMap and is written here outside the lock. With
            // template name "home", version "3" and a fresh counter, the key is "home_3_1001_",
            // because incrementAndGet moves the counter from 1000 to 1001.
            this@DslRenderEngine.containers.put(renderKey, dslContext)
            return dslContext
    }

    /**
     * 获取 JS 模块桥接对象，首次调用时创建并注册引擎初始化回调
     */
    fun getScriptEngine(): ModuleBridge? {
        // Double-checked creation: the volatile read avoids taking the monitor once the bridge
        // exists. The second check inside synchronized(this) stops two threads from both creating
        // one.
        if (this.scriptEngine == null) {
            synchronized(this) {
                if (this.scriptEngine == null) {
                    val engine = ModuleBridge(this@DslRenderEngine)
                    // With DslJSRuntimeManager enabled, the callback and runtime are per bizId.
                    // Otherwise the global DslJsRuntime is used.
                    if (DslJSRuntimeManager.enabled) {
                        // 按业务ID注册初始化回调
                        val bizId = engine.bizId
                        // The callback is registered before checkAndInit starts the runtime, so it
                        // is already in place when initialization reports.
                        DslJSRuntimeManager.registerInitCallback(bizId, initCallback)
                        // 获取对应的 Runtime 并启动
                        val runtime = DslJSRuntimeManager.acquireRuntime(bizId)
                        runtime.checkAndInit(null)
                    } else {
                        // 注册初始化回调
                        DslJsRuntime.addInitListener(initCallback)
                        // 启动 Runtime
                        DslJsRuntime.ensureInit()
                    }
                    // The field is assigned only after registration and start-up. If either one
                    // throws, scriptEngine stays null and the next call tries again.
                    this.scriptEngine = engine
                }
            }
        }
        return this@DslRenderEngine.scriptEngine
    }

    /**
     * 在锁内执行 [block]，捕获并记录其抛出的异常
     */
    fun runSafely(block: () -> Unit) {
        // Only Exception is caught, so an Error propagates to the caller. withLock still releases
        // the lock in either case.
        lock.withLock {
            try {
                block.invoke()
            } catch (e: Exception) {
                val exceptionTask = DslErrorTask("DslRenderEngine:", null) { "caught exception: $e" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(exceptionTask)
                } else {
                    exceptionTask.invoke()
                }
            }
        }
    }

    /**
     * 查询 Key 是否在已知Key集合中，查询结果未被使用
     */
    override fun checkKnown(key: String) {
       this@DslRenderEngine.knownKeys.contains(key)
    }
}
