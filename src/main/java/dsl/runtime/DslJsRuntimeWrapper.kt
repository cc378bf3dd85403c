/*
 * Hosts one business's JS engine on a dedicated HandlerThread, with either a V8 runtime (initV8)
 * or a QuickJS runtime (initQuickJs, JS thread only), and the Native modules that JS scripts reach
 * through the global __DSLBridge object. Each engine init follows the same path: create the
 * runtime, install the __DSLBridge and console globals, fill moduleMap, run the boot SDK script,
 * fetch __DSLBridge.invokeJs, then report timings and push the outcome to weakly held status
 * listeners through notifyStatus. runOnJsThread is the entry point for work; V8 tasks that arrive
 * before jsReady wait in deferredTasks and are drained once V8 init succeeds. destroy resets the
 * flags and caches at once and releases both engines on the JS thread before its looper quits.
 */
package dsl.runtime

import app.tasks2.TaskRunnable
import app.threadpool3.ThreadPoolManager
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import app.canvas.support.DslLogger
import app.config2.DslExpUtils
import app.dsl3.ApmTrackModuleHandler
import app.dsl3.DslModuleHandler
import app.dsl3.FetchModule
import app.dsl3.JsErrorReportModule
import app.dsl3.JsMessageModule
import app.dsl3.LogModule
import app.dsl3.RouterModule
import app.dsl3.ToastModule
import app.dsl3.TrackModuleHandler
import app.monitor.RenderErrorMonitor
import app.queue.TaskDispatcher
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Object
import com.google.gson.Gson
import com.lorvodex.android.quickjs.JSContext
import listener.TaggedListener
import com.lorvodex.android.quickjs.JSFunction
import com.lorvodex.android.quickjs.JSObject
import com.lorvodex.android.quickjs.JSRuntime
import com.lorvodex.android.quickjs.QuickJS
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.js.module.DslMibeToModule
import com.lorvodex.android.sellavel.kitt.js.module.DslConfigModule
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResult
import com.lorvodex.android.sellavel.kitt.js.module.DslTimerModule
import com.lorvodex.android.sellavel.kitt.js.module.DslXhsBasicBridgeModule
import com.lorvodex.android.sellavel.kitt.js.module.ElementModule
import com.lorvodex.android.sellavel.kitt.js.module.EnvModule
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import sellavel.boot.HostJsClient
import sellavel.boot.JsModuleHandler

/**
 * KITT容器 JS Runtime Wrapper
 *
 * 在独立的 JS 线程上管理 V8 / QuickJS 运行时、Native 模块与待执行任务
 *
 * @param bizName 业务名称
 */
class DslJsRuntimeWrapper(@JvmField val bizName: String) {

    // 待执行任务队列（在JS线程初始化前缓存）
    val pendingTasks = ConcurrentLinkedQueue<Runnable>()

    /**
     * Written from the JS thread in async mode (onLooperPrepared) and read from other threads,
     * hence volatile. While it is null, runOnJsThread cannot post work and only reports an error.
     */
    @Volatile
    var jsHandler: Handler? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order. pendingTasks and
     * jsHandler are declared above this one, so they already exist, and jsHandler's "= null" has
     * already run, before init starts the thread and onLooperPrepared writes to them.
     */
    val jsThread: HandlerThread = if (DslExpUtils.isFontSizeChangeEnabled()) {
        object : HandlerThread(
            "dsl_js_${bizName.lowercase()}",
            Process.THREAD_PRIORITY_DISPLAY
        ) {
            /**
             * Runs on the new thread once its Looper exists, so the Handler is bound to the JS
             * looper without blocking the constructing thread. It then moves whatever was parked
             * in pendingTasks onto that handler in FIFO order.
             */
            override fun onLooperPrepared() {
                try {
                    jsHandler = Handler(looper)
                    DslLogger.info("DslJSRuntimeWrapper") { "JS Handler initialized in onLooperPrepared for biz: $bizName" }
                    // poll drains the queue until it is empty. Entries added after the loop ends
                    // stay in pendingTasks, because nothing here reads them again.
                    while (true) {
                        val task = pendingTasks.poll() ?: break
                        jsHandler?.post(task)
                    }
                } catch (e: Throwable) {
                    DslLogger.error("DslJSRuntimeWrapper", e) {
                        "Failed JS Handler in onLooperPrepared biz: $bizName, error: ${e.message}"
                    }
                }
            }
        }
    } else {
        // Plain thread for the immediate mode. The init block builds its Handler synchronously
        // instead.
        HandlerThread(
            "dsl_js_${bizName.lowercase()}",
            Process.THREAD_PRIORITY_DISPLAY
        )
    }


    // V8 Runtime
    @JvmField
    var v8Runtime: V8? = null
    /**
     * Handle to the JS-side __DSLBridge.invokeJs. It is kept open after initV8 and closed in
     * destroy before the runtime is released, so it is not counted as a lingering object there.
     */
    var v8InvokeJs: V8Function? = null

    /**
     * Set only by a successful initV8 and cleared by destroy. When it is true, initV8 returns
     * early, checkAndInit reports 0 immediately, and runOnJsThread stops deferring V8 tasks.
     */
    @Volatile
    @JvmField
    var jsReady = false
    /**
     * Cache of the reflected V8 "initialized" field, so the lookup and setAccessible call happen
     * once per wrapper.
     */
    var v8InitializedField: Field? = null

    /**
     * Last QuickJS init outcome as (success, code, message), for example (true, 0, null) or
     * (false, -2, "QuickJS初始化失败: …"). It is null until an attempt finishes and again after
     * destroy.
     */
    @Volatile
    var quickJsInitResult: Triple<Boolean, Int, String?>? = null

    /**
     * Same (success, code, message) shape as quickJsInitResult, filled by initV8.
     */
    @Volatile
    var v8InitResult: Triple<Boolean, Int, String?>? = null

    /**
     * Passed to HostJsClient in registerModules, so those modules share this map. It is cleared on
     * destroy. It is a plain HashMap with no locking.
     */
    val webCallbackCache = HashMap<String, WeakReference<ModuleBridge>>()

    // 存储注册的模块
    val moduleMap = HashMap<String, DslModuleHandler>()

    /** What the engine loader gave at init (the native library path); initV8 takes it. */
    var lastError: String = ""

    // 延迟执行的安全任务队列
    val deferredTasks = ConcurrentLinkedQueue<SafeJsRunnable>()

    /**
     * Used by ParseResultLog to serialize module results into log text.
     */
    @JvmField
    val gson = Gson()
    /**
     * initV8 fails with an IllegalStateException if this is still null when it runs.
     */
    var appContext: Context? = null

    /**
     * Listeners are held weakly, so a listener that is no longer referenced elsewhere is skipped
     * by notifyStatus. Its dead entry stays in the list.
     */
    val statusListeners =
        CopyOnWriteArrayList<WeakReference<(Boolean, Int, String?, Int) -> Unit>>()
    val sequence = AtomicInteger(0)


    // QuickJS 相关成员
    var quickJsRuntime: JSRuntime? = null
    @JvmField
    var quickJsContext: JSContext? = null
    var quickJsInvokeJs: JSFunction? = null

    val registeredNames: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /**
     * Starting the thread here triggers onLooperPrepared in async mode. In immediate mode,
     * jsThread.looper waits until the thread has prepared its Looper, so jsHandler is usable as
     * soon as construction returns.
     */
    init {
        jsThread.start()
        val wrapperTag = "DslJSRuntimeWrapper"
        val createdMessage = "DslJSRuntimeWrapper created for biz: $bizName"
        if (DslExpUtils.isFontSizeChangeEnabled()) {
            DslLogger.info(wrapperTag) { "$createdMessage (async init)" }
        } else {
            jsHandler = Handler(jsThread.looper)
            DslLogger.info(wrapperTag) { "$createdMessage (immediate init)" }
        }
    }

    /**
     * Java target of the V8 __DSLBridge.invokeNative global installed by registerV8Bindings.
     */
    val nativeBridge: DslCallbackWrapper = DslCallbackWrapper(this, 0)


    /**
     * 检查并初始化JS运行时（如果需要）
     * 根据jsReady状态决定是否需要异步初始化
     *
     * @param onResult 可选的结果回调，用于通知调用者初始化结果
     */
    fun checkAndInit(onResult: ((Int) -> Unit)?) {
        // Each call while not ready sends another "initializing" status and another pool task.
        // Nothing here stops an init that is already in flight from being queued again.
        if (!jsReady) {
            DslLogger.info("DslJSRuntimeWrapper") { "template----checkAndInit for biz: $bizName" }
            // 更新初始化状态：正在初始化
            notifyStatus(0, 0, "initializing($bizName)", false)

            // 异步初始化，不阻塞主线程
            ThreadPoolManager.postNamed("dsl_js_init", Runnable {
                // The engine work runs on a pool thread named dsl_js_init, never on the caller's
                // thread. The caller's callback is handed on to TaskRunnable.
                TaskRunnable(19, this, onResult).run()
            })
        } else {
            // Already ready: the callback fires synchronously on the calling thread with 0.
            onResult?.invoke(0)
        }
    }


    /**
     * 销毁JS运行时，引擎资源在JS线程释放
     */
    fun destroy() {
        DslLogger.info("DslJSRuntimeWrapper") { "Destroying JS Runtime for biz: $bizName" }
        try {
            // State flags and Java-side caches are reset synchronously on the caller's thread.
            // From this point runOnJsThread treats V8 as not ready again.
            jsReady = false
            v8InitResult = null
            quickJsInitResult = null
            webCallbackCache.clear()
            moduleMap.clear()
            deferredTasks.clear()

            // 释放 V8 Runtime
            jsHandler?.post {
                // Runs on the JS thread, which the engine objects are used from.
                try {
                    // Closing the invokeJs handle first removes it from objectReferenceCount. This
                    // lets the normal branch below be taken when no other handles are open.
                    v8InvokeJs?.close()
                    v8InvokeJs = null
                    val runtime = v8Runtime
                    if (runtime != null) {
                        // release(true) is only reached when no object handles are outstanding.
                        // With handles left, release(false) is used instead.
                        if (runtime.objectReferenceCount == 0L) {
                            runtime.release(true)
                            DslLogger.info("DslJSRuntimeWrapper", null, V8ReleasedNormallyLog(this))
                        } else {
                            DslLogger.info("DslJSRuntimeWrapper", null, V8LingeringObjectsLog(this))
                            runtime.release(false)
                            DslLogger.info("DslJSRuntimeWrapper", null, V8ForceReleasedLog(this))
                        }
                    }
                    v8Runtime = null
                    DslLogger.info("DslJSRuntimeWrapper", null, V8ReleasedLog(this))
                } catch (e: Throwable) {
                    DslLogger.error("DslJSRuntimeWrapper", e, V8ReleaseFailedLog(this, e))
                }
            }
            // 释放 QuickJS Runtime
            jsHandler?.post {
                try {
                    quickJsInvokeJs = null
                    // The context is closed before the runtime that created it. The failure path
                    // in initQuickJs uses the same order.
                    quickJsContext?.close()
                    quickJsRuntime?.close()
                    quickJsContext = null
                    quickJsRuntime = null
                    DslLogger.info("DslJSRuntimeWrapper", null, QuickJsReleasedLog(this))
                } catch (e: Exception) {
                    DslLogger.error("DslJSRuntimeWrapper", e, QuickJsReleaseFailedLog(this, e))
                }
            }

            // quitSafely still runs messages that are already due. The two release tasks posted
            // just above therefore run before the loop exits.
            jsHandler?.looper?.quitSafely()
            jsThread.quitSafely()

            // Later runOnJsThread calls from other threads find no handler and go to the error
            // report branch.
            jsHandler = null
            DslLogger.info("DslJSRuntimeWrapper") { "JS Runtime destroyed successfully for biz: $bizName" }
        } catch (e: Throwable) {
            DslLogger.error("DslJSRuntimeWrapper", e) {
                "Failed to destroy JS Runtime for biz: $bizName, error: ${e.message}"
            }
            // The failure is logged and then rethrown to the caller.
            throw e
        }
    }

    /**
     * 通过反射读取 V8.initialized 字段。
     *
     * @return null 表示反射失败或获取值异常
     */
    fun readV8InitializedFlag(): Boolean? {
        return try {
            // Reuses the cached field when present. Otherwise it looks up the declared field on
            // the V8 class, caches it and makes it accessible.
            val field = v8InitializedField ?: V8::class.java
                .getDeclaredField("initialized")
                .also {
                    v8InitializedField = it
                    it.isAccessible = true
                    DslLogger.info("DslJSRuntimeWrapper") { "get v8InitializedField for biz: $bizName" }
                }

            // getBoolean(null) reads the field as a static member. Any failure, such as a missing
            // field, lands in the catch.
            field.getBoolean(null)
        } catch (discard: Throwable) {
            DslLogger.error("DslJSRuntimeWrapper", discard) {
                "Failed to get V8.initialized via reflection($bizName): ${discard.message}"
            }
            // null means "unknown". initV8 only puts this value into a log line.
            null
        }
    }

    /**
     * 初始化V8 Runtime
     */
    fun initV8(originSoPath: String?) {
        // A ready V8 runtime is left alone, and no status is sent.
        if (jsReady) {
            DslLogger.info("DslJSRuntimeWrapper") { "v8IsRunning for biz: $bizName, return" }
            return
        }
        val namespace = "biz_type=$bizName"
        var category = namespace

        try {
            // 1. 测量 V8Runtime 初始化耗时
            val t0 = SystemClock.elapsedRealtime()

            DslLogger.info("DslJSRuntimeWrapper", null) {
                "v8 isLoaded：${V8.isLoaded()}, biz=$bizName, originSoPath=$originSoPath"
            }

            // category starts as "biz_type=<biz>", so this test always passes. The reported
            // category becomes "<soPath>_<biz>", for example "/x/libv8.so_feed", or "null_feed"
            // when originSoPath is null.
            if (category.contains("biz_type")) {
                category = originSoPath + "_" + bizName
            }

            val v8Initialized = readV8InitializedFlag()
            DslLogger.info("DslJSRuntimeWrapper", null, V8LoadStatusLog(v8Initialized, this, originSoPath))

            // Creates a named runtime from the given native library path. A null result is turned
            // into an exception, which sends control to the catch block for cleanup and reporting.
            v8Runtime = V8.createV8Runtime("dsl_$bizName", originSoPath)
            if (v8Runtime == null) {
                throw IllegalStateException("V8Runtime初始化失败! biz=$bizName")
            }

            // The context check comes after the runtime exists, so a missing context still goes
            // through the catch, which releases the new runtime.
            if (appContext == null) {
                throw IllegalStateException("DslJSRuntimeWrapper appContext为空, biz=$bizName")
            }

            // Binding failures are rewrapped with the biz name before they reach the outer catch.
            try {
                registerV8Bindings()
            } catch (e: Throwable) {
                throw IllegalStateException("初始化GlobalFunction Error($bizName)：msg=${e.message}")
            }

            // The modules are registered before the boot script runs, so the script can already
            // use moduleMap entries. The first timing window covers runtime creation, bindings and
            // modules.
            registerModules()
            val initRuntimeDurationMs = SystemClock.elapsedRealtime() - t0

            // 2. 测量 JS SDK 加载 & 注入耗时
            val t1 = SystemClock.elapsedRealtime()
            val bootJs = DslJsSdkManager.loadJsSdk()
            val loadJsDurationMs = SystemClock.elapsedRealtime() - t1

            // 3. 测量执行引导 JS & 取桥耗时
            val t2 = SystemClock.elapsedRealtime()
            // An empty SDK fails init only after the load time has been measured.
            if (bootJs.isNullOrEmpty()) {
                throw IllegalStateException("boot js为空! biz=$bizName")
            }
            v8Runtime?.executeScript(bootJs, "dsl_sdk.js")
            // __DSLBridge is the global installed by registerV8Bindings and read back after the
            // boot script has run.
            val dslObj = v8Runtime?.getObject("__DSLBridge")
            // If the lookup is missing or is not a function, v8InvokeJs stays null. Unlike
            // initQuickJs, init is not failed for it.
            v8InvokeJs = dslObj?.getObject("invokeJs") as? V8Function
            // Only the temporary bridge handle is closed. The invokeJs handle stays open.
            dslObj?.close()
            val evalDurationMs = SystemClock.elapsedRealtime() - t2


            DslJsbMonitor.reportInitBenchmark(
                initRuntimeDurationMs, loadJsDurationMs, evalDurationMs, "kitt_v8"
            )


            // jsReady becomes true before the drain is posted. runOnJsThread relies on this: a
            // task it parks after this point is posted by its own recheck, not by this drain.
            jsReady = true
            // 执行初始化前缓存的任务
            jsHandler?.post {
                // The queue is copied into a list first, so the log shows the batch size. Each
                // task's failure is logged without stopping the rest.
                val tasks = ArrayList<SafeJsRunnable>()
                while (true) {
                    val task = deferredTasks.poll() ?: break
                    tasks.add(task)
                }
                DslLogger.info("DslJSRuntimeWrapper", null, PendingTasksLog(this, tasks))
                for (task in tasks) {
                    try {
                        task.run()
                    } catch (e: Throwable) {
                        DslLogger.error("DslJSRuntimeWrapper", e, PendingTaskErrorLog(this, e))
                    }
                }
            }


            val message = "初始化v8成功($bizName)"
            SellaVel.getInstance()
            SellaVel.getInstance()
            // The success path and the failure path in the catch report with different codes.
            DslJsbMonitor.reportJsError(-1074, message, category, bizName)
            DslLogger.info("DslJSRuntimeWrapper", null) { "KITT JS 引擎初始化完成($bizName)～" }
            // The result is recorded before listeners are told, so a listener that reads
            // v8InitResult sees the new value.
            v8InitResult = Triple(true, 0, null)
            notifyStatus(0, 0, null, true)
        } catch (e: Throwable) {
            // Any failure in the steps above frees the partly built runtime without the leak
            // check. Errors from release itself are swallowed by runCatching.
            runCatching { v8Runtime?.release(false) }
            v8Runtime = null
            val message = "v8 init error($bizName)! msg=${e.message}"
            SellaVel.getInstance()
            SellaVel.getInstance()
            DslJsbMonitor.reportJsError(-1075, message, category, bizName)
            DslLogger.error("DslJSRuntimeWrapper", e) { "初始化V8 Runtime失败($bizName)：${e.message}" }
            v8InitResult = Triple(false, -2, "v8初始化失败($bizName): ${e.message}")
            notifyStatus(-2, 0, "v8初始化失败($bizName): ${e.message}", false)
        }
    }


    /**
     * 注册V8全局绑定
     */
    fun registerV8Bindings() {
        // Without a V8 runtime nothing is installed.
        if (v8Runtime == null) {
            return
        }
        SellaVel.getInstance()

        // 注册Native回调到JS
        val nativeObject = V8Object(v8Runtime)
        // JS calls to __DSLBridge.invokeNative are routed to nativeBridge.
        nativeObject.registerJavaMethod(nativeBridge, "invokeNative")
        v8Runtime!!.add("__DSLBridge", nativeObject)
        // add stores the object on the JS global. The Java handle is closed right after, so it no
        // longer counts toward objectReferenceCount.
        nativeObject.close()

        // 注册console方法
        val consoleObject = V8Object(v8Runtime)
        // console.log goes to a separate DslCallbackWrapper, built with a different second
        // argument from nativeBridge.
        consoleObject.registerJavaMethod(DslCallbackWrapper(this, 1), "log")
        v8Runtime!!.add("console", consoleObject)
        consoleObject.close()
    }

    /**
     * 通知初始化状态
     *
     * @param code 0 成功，负数为失败
     * @param engineType 0 V8，1 QuickJS
     * @param msg 初始化失败的错误消息
     * @param isReady 初始化状态是否准备好
     */
    fun notifyStatus(
        code: Int, engineType: Int, msg: String?, isReady: Boolean
    ) {
        // Takes a snapshot of the live listeners, so the log count and the calls match. Listeners
        // that have been collected are dropped from the snapshot only.
        val aliveListeners =
            statusListeners.mapNotNull { it.get() }
        DslLogger.info("DslJSRuntimeWrapper", null, NotifyStatusLog(this, isReady, code, aliveListeners))
        for (l in aliveListeners) {
            try {
                // The listener's argument order (isReady, code, msg, engineType) differs from this
                // method's parameter order.
                l(isReady, code, msg, engineType)
            } catch (t: Throwable) {
                DslLogger.error("DslJSRuntimeWrapper", t, CallbackFailLog(this, t))
            }
        }
    }

    /**
     * 注册QuickJS绑定
     */
    fun registerQuickJsBindings() {
        // Without a QuickJS context nothing is installed.
        if (quickJsContext == null) {
            return
        }
        SellaVel.getInstance()

        // 注册Native回调到JS
        val nativeObject = quickJsContext?.createJSObject()
        // invokeNative on the QuickJS bridge goes to a TaggedListener built around this wrapper.
        val callback = quickJsContext?.createJSFunction(TaggedListener(this, 7))
        nativeObject?.setProperty("invokeNative", callback)

        quickJsContext?.globalObject?.setProperty("__DSLBridge", nativeObject)

        // 注册console方法
        val consoleObject = quickJsContext?.createJSObject()
        // console.log only writes the joined arguments to the log and hands null back to the
        // script.
        val logCallback = quickJsContext?.createJSFunction { _, args ->
            DslLogger.info("JSConsoleLog") { "templates_log--JS Log: " + args?.joinToString() }
            null
        }
        consoleObject?.setProperty("log", logCallback)

        quickJsContext?.globalObject?.setProperty("console", consoleObject)
    }

    /**
     * 注册模块
     */
    fun registerModules() {
        // Both engines' init paths call this method, and each call builds fresh handler instances
        // under the same names.
        moduleMap["FetchModule"] = FetchModule()
        moduleMap["LogModule"] = LogModule()
        moduleMap["ElementModule"] = ElementModule()
        moduleMap["ToastModule"] = ToastModule()
        moduleMap["TrackModule"] = TrackModuleHandler()
        moduleMap["RouterModule"] = RouterModule()
        moduleMap["ApmTrackerModule"] = app.dsl3.ApmTrackModuleHandler()
        // The timer module is given the JS thread.
        moduleMap["TimerModule"] = DslTimerModule(jsThread)
        moduleMap["XHSBridgeModule"] = DslXhsBasicBridgeModule()
        moduleMap["JSMessageModule"] = JsMessageModule()
        moduleMap["JSErrorReportModule"] = JsErrorReportModule()
        moduleMap["ConfigModule"] = DslConfigModule()
        moduleMap["EnvModule"] = EnvModule()
        moduleMap["MibeToModule"] = DslMibeToModule()
        // The jslibrary modules (Event, URL, Widget, ...) under the names not taken above.
        JsModuleHandler.register(moduleMap, HostJsClient(webCallbackCache) { quickJsContext })
    }

    /**
     * 在JS线程安全执行任务
     * JS未就绪且任务需要等待时，先触发初始化并缓存任务
     *
     * @param block 要在JS线程执行的任务
     */
    fun runOnJsThread(block: SafeJsRunnable) {
        // A V8 task (its context not a local, QuickJS template) is parked in deferredTasks while the
        // engine is not ready, and an init request is fired. It waits there until initV8 drains
        // the queue on the JS thread. Every such call while jsReady is false starts another load
        // request.
        if (!block.context.isLocalTemplate && !jsReady) {
            // Asks for V8 loading while parking the task. checkAndInit does not wait for the load
            // to finish.
            checkAndInit(null)
            // 将任务加入待检查队列
            deferredTasks.add(block)
            // Covers the race where initV8 has set jsReady and run its drain just before the add.
            // remove returns true for only one claimant, so the task is posted once: by this line
            // or by the drain.
            if (jsReady && deferredTasks.remove(block)) {
                jsHandler?.post(block)
            }
            return
        }

        // Already on the JS thread: runs inline, so the task runs before anything else queued on
        // the looper.
        if (Thread.currentThread() == jsThread) {
            block.run()
        } else {
            jsHandler?.let { handler ->
                handler.post(block)
            } ?: run {
                // No handler (before onLooperPrepared in async mode, or after destroy): the task
                // is dropped and reported with code -13.
                DslLogger.error("DslJSRuntimeWrapper", null) { "runOnJSThread:KITT JS Handler 为空, biz: $bizName" }
                val message = "runOnJSThread:KITT JS Handler 为空($bizName)"
                RenderErrorMonitor.reportInvoke("", "", -13, message)
                DslLogger.error("DslKittJSMonitor", null, JsErrorMessage(-13, message))
            }
        }
    }

    // 静态方法通过companion实现
    companion object {

        @JvmStatic
        fun initQuickJs(runtime: DslJsRuntimeWrapper) {
            // QuickJS objects are touched only from jsThread. A call from any other thread fails
            // immediately, without any status notification.
            if (Thread.currentThread() != runtime.jsThread) {
                throw IllegalStateException("只能在js线程操作QuickJS")
            }
            // Idempotent: if both runtime and context exist, it returns without re-notifying.
            if (runtime.quickJsRuntime != null && runtime.quickJsContext != null) {
                // 已经初始化好了
                return
            }

            try {
                DslLogger.info("DslJSRuntimeWrapper", null, QuickJsInitStartLog)
                // 1. 测量 QuickJS Runtime 初始化耗时
                val t0 = SystemClock.elapsedRealtime()

                // 创建QuickJS Runtime
                val quickJS = QuickJS.Builder().build()
                // A null runtime or context becomes an exception, so the catch frees whatever was
                // created.
                runtime.quickJsRuntime = quickJS.createJSRuntime()
                    ?: throw IllegalStateException("QuickJS Runtime 创建失败!")

                // 创建QuickJS Context
                runtime.quickJsContext = runtime.quickJsRuntime?.createJSContext()
                    ?: throw IllegalStateException("QuickJS Context 创建失败!")

                // Binding errors are rewrapped into an IllegalStateException for the outer
                // handler.
                try {
                    // 注册JS引擎绑定
                    runtime.registerQuickJsBindings()
                } catch (e: Throwable) {
                    throw IllegalStateException("初始化GlobalFunction Error：msg=${e.message}")
                }

                // This runs on the QuickJS path too, refilling moduleMap with new instances.
                // HostJsClient reads quickJsContext through its lambda, so it sees the context set
                // above.
                runtime.registerModules()
                val initRuntimeDurationMs = SystemClock.elapsedRealtime() - t0

                // 2. 测量 JS SDK 加载 & 注入耗时
                val t1 = SystemClock.elapsedRealtime()
                val bootJs = DslJsSdkManager.loadJsSdk()
                val loadJsDurationMs = SystemClock.elapsedRealtime() - t1

                // 3. 测量执行引导 JS & 取桥耗时
                val t2 = SystemClock.elapsedRealtime()
                // An empty SDK string fails init.
                if (bootJs.isNullOrEmpty()) {
                    throw IllegalStateException("boot js为空!")
                }


                // 执行引导JS
                runtime.quickJsContext?.evaluate(bootJs, "dsl_sdk.js")
                // 获取DSLBridge对象和invokeJs函数
                try {
                    // A lookup failure here is only logged. The check below then turns a missing
                    // invokeJs into an init failure.
                    val dslObj = runtime.quickJsContext?.globalObject
                        ?.getProperty("__DSLBridge") as? JSObject
                    runtime.quickJsInvokeJs = dslObj?.getProperty("invokeJs") as? JSFunction
                    DslLogger.info("DslJSRuntimeWrapper", null, QuickJsInvokeSuccessLog)
                } catch (e: Throwable) {
                    DslLogger.error(
                        "DslJSRuntimeWrapper", e, QuickJsInvokeFailLog
                    )
                }
                // check throws IllegalStateException, which reaches the outer catch with this
                // message.
                check(runtime.quickJsInvokeJs != null) { "QuickJS: __DSLBridge.invokeJs 不可调用" }

                val evalDurationMs = SystemClock.elapsedRealtime() - t2
                DslJsbMonitor.reportInitBenchmark(
                    initRuntimeDurationMs, loadJsDurationMs, evalDurationMs, "kitt_QuickJS"
                )

                SellaVel.getInstance()
                SellaVel.getInstance()
                DslJsbMonitor.reportJsErrorDefault(-1076, "初始化QuickJS成功", null, 0x10)

                // QuickJS初始化成功
                DslLogger.info(
                    "DslJSRuntimeWrapper", null,
                    QuickJsInitSuccessLog(initRuntimeDurationMs, loadJsDurationMs, evalDurationMs)
                )
                // Records success before notifying with engine type 1.
                runtime.quickJsInitResult = Triple(true, 0, null)
                runtime.notifyStatus(0, 1, null, true)

            } catch (e: Throwable) {
                // 初始化失败，释放已创建的资源
                runtime.quickJsContext?.close()
                // The runtime is closed after the context, and both fields are reset, so a later
                // call does not take the early return.
                runtime.quickJsRuntime?.close()
                runtime.quickJsRuntime = null
                runtime.quickJsContext = null

                val message = "QuickJS init error! msg=${e.message}"
                SellaVel.getInstance()
                SellaVel.getInstance()
                DslJsbMonitor.reportJsErrorDefault(-1077, message, null, 0x10)

                DslLogger.error("DslJSRuntimeWrapper", e, JsInitErrorMessage(e))
                // Failure result (false, -2, msg) and status code -2, with engine type 1.
                runtime.quickJsInitResult = Triple(false, -2, "QuickJS初始化失败: ${e.message}")
                runtime.notifyStatus(-2, 1, "QuickJS初始化失败: ${e.message}", false)
            }
        }

        /**
         * Each nested *Log class or object is a () -> String? that builds its message from
         * captured values only when invoked. None of them holds state beyond its constructor
         * arguments.
         */
        internal class InvokeNativeFuncResultLog(private val e: String?) : () -> String? {
            override fun invoke(): String? {
                return "quickjs invokeNativeFunc result is $e"
            }
        }

        internal class RawMessageLog(private val e: String?) : () -> String? {
            override fun invoke(): String? {
                return e
            }
        }

        /**
         * Callback for the native library load result. A non-zero code first sends status -1 for
         * V8 (engine 0), then the code is forwarded unchanged. For example, p1 = 3 gives
         * "so加载失败(feed),code=3" followed by me(3). A zero code is only forwarded.
         */
        internal class SoLoadCallback(
            private val runtime: DslJsRuntimeWrapper,
            private val me: ((Int) -> Unit)?,
        ) : (Int) -> Unit {
            override fun invoke(p1: Int) {
                if (p1 != 0) {
                    runtime.notifyStatus(-1, 0, "so加载失败(" + runtime.bizName + "),code=" + p1, false)
                }
                if (me != null) {
                    me(p1)
                }
            }
        }

        internal class V8ReleasedNormallyLog(private val runtime: DslJsRuntimeWrapper) :
            () -> String? {
            override fun invoke(): String? {
                return "V8 Runtime released normally for biz: " + runtime.bizName
            }
        }

        internal class V8LingeringObjectsLog(private val runtime: DslJsRuntimeWrapper) :
            () -> String? {
            override fun invoke(): String? {
                return "V8 Runtime has lingering objects, force releasing for biz: " + runtime.bizName
            }
        }

        internal class V8ForceReleasedLog(private val runtime: DslJsRuntimeWrapper) :
            () -> String? {
            override fun invoke(): String? {
                return "V8 Runtime force released for biz: " + runtime.bizName
            }
        }

        internal class V8ReleasedLog(private val runtime: DslJsRuntimeWrapper) : () -> String? {
            override fun invoke(): String? {
                return "V8 Runtime released for biz: " + runtime.bizName
            }
        }

        internal class V8ReleaseFailedLog(
            private val runtime: DslJsRuntimeWrapper,
            private val cause: Throwable
        ) : () -> String? {
            override fun invoke(): String? {
                return "Failed to release V8 Runtime for biz: " + runtime.bizName + ", " + "error: " + cause.message
            }
        }

        /**
         * Reports the biz, the readiness flag, the code and how many live listeners were in the
         * snapshot.
         */
        internal class NotifyStatusLog(
            private val runtime: DslJsRuntimeWrapper,
            private val isReady: Boolean,
            private val code: Int,
            private val listeners: List<*>
        ) : () -> String? {
            override fun invoke(): String? {
                return "notifyStatus biz: " + runtime.bizName + ", isReady=" + isReady + ", code=" + code + ", listeners=" + listeners.size
            }
        }

        internal class CallbackFailLog(
            private val runtime: DslJsRuntimeWrapper,
            private val cause: Throwable
        ) : () -> String? {
            override fun invoke(): String? {
                return "status listener failed for biz: " + runtime.bizName + ", error: " + cause.message
            }
        }

        internal object QuickJsInitStartLog : () -> String? {
            override fun invoke(): String? = "QuickJS Runtime init start"
        }

        internal object QuickJsInvokeSuccessLog : () -> String? {
            override fun invoke(): String? = "QuickJS __DSLBridge.invokeJs found"
        }

        internal object QuickJsInvokeFailLog : () -> String? {
            override fun invoke(): String? = "QuickJS __DSLBridge.invokeJs lookup failed"
        }

        internal class QuickJsInitSuccessLog(
            private val initRuntimeDurationMs: Long,
            private val loadJsDurationMs: Long,
            private val evalDurationMs: Long
        ) : () -> String? {
            override fun invoke(): String? {
                return "QuickJS Runtime init success: init=" + initRuntimeDurationMs + "ms, loadJs=" + loadJsDurationMs + "ms, eval=" + evalDurationMs + "ms"
            }
        }

        internal class QuickJsReleasedLog(private val runtime: DslJsRuntimeWrapper) :
            () -> String? {
            override fun invoke(): String? {
                return "QuickJS Runtime released normally for biz: " + runtime.bizName
            }
        }

        internal class QuickJsReleaseFailedLog(
            private val runtime: DslJsRuntimeWrapper,
            private val cause: Exception
        ) : () -> String? {
            override fun invoke(): String? {
                return "Failed to release QuickJS Runtime for biz: " + runtime.bizName + ", " + "error: " + cause.message
            }
        }


        /**
         * V8.isLoaded() is read when the message is built, not when the object is created, so it
         * can differ from the state at construction.
         */
        internal class V8LoadStatusLog(
            private val v8Initialized: Boolean?,
            private val runtime: DslJsRuntimeWrapper,
            private val finalSoPath: String?
        ) : () -> String? {
            override fun invoke(): String? {
                return "v8 isLoaded：" + V8.isLoaded() + ", v8Initialized=" + v8Initialized + ", biz=" + runtime.bizName + ", finalSoPath=" + finalSoPath
            }
        }

        /**
         * Holds the list that was drained, so the count matches the tasks actually run.
         */
        internal class PendingTasksLog(
            private val runtime: DslJsRuntimeWrapper,
            private val deferredTasks: List<SafeJsRunnable>
        ) : () -> String? {
            override fun invoke(): String? {
                return "Executing " + deferredTasks.size.toString() + " pending tasks for biz: " + runtime.bizName
            }
        }

        internal class PendingTaskErrorLog(
            private val runtime: DslJsRuntimeWrapper,
            private val cause: Throwable
        ) : () -> String? {
            override fun invoke(): String? {
                return "Error executing pending task for biz: " + runtime.bizName + ", " + "error: " + cause.message
            }
        }


        /**
         * Tells whether a JSON string is an invokeNativeResult message.
         */
        @JvmStatic
        fun isInvokeNativeResult(
            runtime: DslJsRuntimeWrapper,
            result: String
        ): Boolean {
            return try {
                // {"type":"invokeNativeResult"} gives true. Another type, or no "type" key
                // (optString falls back to ""), gives false.
                JSONObject(result).optString("type", "") == "invokeNativeResult"
            } catch (e: Throwable) {
                val message = "isAsyncCallbackType 解析异常: ${e.message}"
                RenderErrorMonitor.reportInvoke("", "", -1401, message)
                DslLogger.error("DslKittJSMonitor", null, JsErrorMessage(-1401, message))
                // Text that is not a JSON object is reported with code -1401 and treated as "not a
                // result".
                false
            }
        }

        /**
         * Serializes the module result with the runtime's Gson only when the message is built.
         */
        internal class ParseResultLog(
            private val runtime: DslJsRuntimeWrapper,
            private val done: DslModuleResult
        ) : () -> String? {
            override fun invoke(): String? {
                return "parse result is " + runtime.gson.toJson(done)
            }
        }

        internal class MessageLog(private val e: String?) : () -> String? {
            override fun invoke(): String? {
                return e
            }
        }
    }
}
