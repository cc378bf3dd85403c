/*
 * Keeps one process-wide JavaScript engine, either V8 or QuickJS, and the "dsl_js_thread" on which
 * script work runs. initV8 and initQuickJs follow the same sequence: create the engine, install
 * the __DSLBridge and console globals, register the shared native modules, run the boot SDK
 * script, then cache __DSLBridge.invokeJs for later calls into JS. Each outcome is stored as a
 * (success, code, message) triple and pushed to weakly held listeners, with type 0 for V8 and 1
 * for QuickJS. A listener that registers after an outcome gets that stored result replayed at
 * once. runOnJsThread routes work: it holds tasks until the engine or the thread's Handler is
 * ready, runs them inline when already on the JS thread, and otherwise posts them.
 */
package dsl.runtime

import app.threadpool3.ThreadPoolManager
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import app.bootstrap3.SdkInitializer
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Object
import com.google.gson.Gson
import com.lorvodex.android.quickjs.JSContext
import com.lorvodex.android.quickjs.JSFunction
import com.lorvodex.android.quickjs.JSObject
import com.lorvodex.android.quickjs.JSRuntime
import com.lorvodex.android.quickjs.QuickJS
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.js.module.DslMibeToModule
import com.lorvodex.android.sellavel.kitt.js.module.DslConfigModule
import com.lorvodex.android.sellavel.kitt.js.module.DslTimerModule
import com.lorvodex.android.sellavel.kitt.js.module.DslXhsBasicBridgeModule
import com.lorvodex.android.sellavel.kitt.js.module.ElementModule
import com.lorvodex.android.sellavel.kitt.js.module.EnvModule
import app.config2.DslExpUtils
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.error
import app.canvas.support.DslLogger.info
import app.canvas.support.DslLogger.warn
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
import app.dispatch4.QueueFlushTask
import app.queue.TaskDispatcher
import app.selection.TaskRunnable
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import sellavel.boot.HostJsClient
import sellavel.boot.JsModuleHandler

object DslJsRuntime {
    /**
     * Reflective handle to V8's static "initialized" field. readV8Initialized looks it up once and
     * caches it here.
     */
    var v8InitializedField: Field? = null
    /**
     * Set to true only after the boot script has run and invokeJs is cached. It stops initV8 from
     * running a second time and controls whether runOnJsThread queues a task or runs it. It is
     * volatile because the init thread and caller threads both read it.
     */
    @Volatile
    var v8Initialized: Boolean = false
    /**
     * Stays null until the JS thread's looper is ready. While it is null, runOnJsThread parks
     * tasks in pendingJsTasks.
     */
    @Volatile
    var jsHandler: Handler? = null

    /**
     * Set by initV8 and released and set back to null if that init fails before v8Initialized is
     * set.
     */
    @JvmField
    var v8Runtime: V8? = null
    /**
     * Entry point for calls into JS on V8. It is released together with v8Runtime on a failed
     * init.
     */
    @JvmField
    var invokeJsFunction: V8Function? = null

    /**
     * Passed to HostJsClient in registerGlobalModules. The values are weak references, so a bridge
     * can be collected while its key is still present.
     */
    @JvmField
    val engineRefs = HashMap<String, WeakReference<ModuleBridge>>()
    /**
     * Shared by both engines and filled only once: registerGlobalModules returns early when the
     * map is not empty.
     */
    val globalModules = HashMap<String, DslModuleHandler>()
    var jsVersion: String = ""
    var appContext: Context? = null
    /**
     * Tasks that need V8, added by runOnJsThread before v8Initialized is true. initV8 posts
     * QueueFlushTask once the engine is up.
     */
    @JvmField
    val pendingTasks = ConcurrentLinkedQueue<SafeJsRunnable>()
    /** What the engine loader gave at init (the native library path); initV8 takes it. */
    @Volatile
    var initResult: String = ""

    // 初始化完成后缓存结果，供后续注册的listener立即获取
    @Volatile
    var v8InitResult: Triple<Boolean, Int, String?>? = null
    /**
     * Same (success, code, message) shape as v8InitResult, for QuickJS. A failure is stored as
     * (false, -2, message).
     */
    @Volatile
    var quickJsInitResult: Triple<Boolean, Int, String?>? = null

    // QuickJS 支持
    var quickJsRuntime: JSRuntime? = null
    @JvmField
    var quickJsContext: JSContext? = null
    /**
     * Set only after a successful lookup. initQuickJs fails if this is still null after the boot
     * script runs.
     */
    @JvmField
    var quickJsInvokeJs: JSFunction? = null  // __DSLBridge.invokeJs 函数
    @JvmField
    val gson = Gson()

    /**
     * Holds tasks that arrive before jsHandler exists. onLooperPrepared drains it, and so does the
     * recheck in runOnJsThread.
     */
    val pendingJsTasks = ConcurrentLinkedQueue<Runnable>()
    /**
     * DslExpUtils.isFontSizeChangeEnabled() is read once, when the object is created. With the
     * flag on, the Handler is created in onLooperPrepared, so no caller waits for the looper. With
     * the flag off, init blocks on jsThread.looper until the looper exists.
     */
    val jsThread: HandlerThread =
        if (DslExpUtils.isFontSizeChangeEnabled()) {
            object : HandlerThread("dsl_js_thread", Process.THREAD_PRIORITY_DISPLAY) {
                override fun onLooperPrepared() {
                    try {
                        jsHandler = Handler(looper)
                        info("DslJSRuntime") { "JS Handler initialized in onLooperPrepared (async)" }
                        // 立即执行 pendingJsTasks 队列中的所有任务
                        var task = pendingJsTasks.poll()
                        while (task != null) {
                            jsHandler?.post(task)
                            task = pendingJsTasks.poll()
                        }
                    } catch (t: Throwable) {
                        error("DslJSRuntime", t) { "Failed to initialize JS Handler in onLooperPrepared: ${t.message}" }
                    }
                }
            }
        } else {
            HandlerThread("dsl_js_thread", Process.THREAD_PRIORITY_DISPLAY)
        }

    init {
        // The thread must start before jsThread.looper is read. Otherwise getLooper would wait
        // forever.
        jsThread.start()
        if (!DslExpUtils.isFontSizeChangeEnabled()) {
            jsHandler = Handler(jsThread.looper)
            info("DslJSRuntime") { "JS Handler initialized immediately (old logic)" }
        }
    }

    /**
     * Registered as __DSLBridge.invokeNative in registerV8Globals, so one instance serves every
     * JS-to-native call on V8.
     */
    val invokeNativeCallback = DslInvokeNativeCallback()

    /**
     * Returns at once if V8 is up. Otherwise it announces the init and hands it to a named pool
     * task. It does not check whether an init is already in flight.
     */
    fun ensureInit() {
        if (v8Initialized) {
            // 避免重复初始化v8 runtime
            return
        }
        info("DslJSRuntime") { "KITT JS Runtime init" }
        // Listeners get success=false with code 0 and the message "initializing". A real failure
        // uses code -2, so listeners must read the code as well as the success flag.
        notifyInitListeners(0, 0, "initializing", false)
        ThreadPoolManager.postNamed("dsl_js_init", TaskRunnable(null, 15))
    }

    /**
     * Returns null when the reflective lookup fails. initV8 uses the value only for its log line.
     */
    fun readV8Initialized(): Boolean? {
        try {
            if (v8InitializedField == null) {
                v8InitializedField =
                    V8::class.java.getDeclaredField("initialized").apply { isAccessible = true }
                info("DslJSRuntime") { "get v8InitializedField" }
            }
            return v8InitializedField?.getBoolean(null)
        } catch (t: Throwable) {
            error("DslJSRuntime", t) { "Failed to get V8.initialized via reflection: ${t.message}" }
            return null
        }
    }

    /**
     * Requires appContext to be set. Without it the runtime is created, then the init throws and
     * is reported as a failure. Any exception goes to the catch block, which releases the engine,
     * stores (false, -2, message) and notifies listeners.
     */
    fun initV8(soPath: String) {
        if (v8Initialized) {
            info("DslJSRuntime") { "v8IsRunning, return,thread=${Thread.currentThread()}" }
            return
        }
        var finalSoPath = ""
        try {
            val jsEngineInitStart = SystemClock.elapsedRealtime()
            DslLogger.info(
                "DslJSRuntime",
                block = { "v8 isLoaded：${V8.isLoaded()}, originSoPath=${soPath},thread=${Thread.currentThread()}" })
            // 使用传入的路径
            if (finalSoPath.isEmpty()) {
                finalSoPath = soPath
            }
            val initialized: Boolean? = readV8Initialized()
            DslLogger.info(
                "DslJSRuntime",
                block = { "v8 isLoaded：${V8.isLoaded()}, v8Initialized=${initialized}, finalSoPath=${finalSoPath},thread=${Thread.currentThread()}" })

            // A null runtime becomes an exception, so the catch block cleans up and reports.
            v8Runtime = V8.createV8Runtime("dslGlobal", finalSoPath)
                ?: throw IllegalStateException("V8Runtime初始化失败!")
            // 初始化runtime
            v8Runtime?.let {
                if (appContext != null) {
                    // 初始化全局函数
                    try {
                        // Globals go in before the boot script runs, because that script can
                        // reference __DSLBridge and console.
                        registerV8Globals()
                    } catch (t: Throwable) {
                        throw IllegalStateException("初始化GlobalFunction Error：msg=${t.message}")
                    }
                    // 初始化模块
                    registerGlobalModules()
                    val jsEngineInitCost = SystemClock.elapsedRealtime() - jsEngineInitStart
                    val bootJSLoadStart = SystemClock.elapsedRealtime()
                    val bootJS = DslJsSdkManager.loadJsSdk()
                    val bootJSLoadCost = SystemClock.elapsedRealtime() - bootJSLoadStart
                    val bootJSExecuteStart = SystemClock.elapsedRealtime()

                    // An empty SDK script is rejected. For example, "" throws "boot js为空!", and
                    // any non-empty text is executed.
                    bootJS?.takeIf { it.isEmpty() }?.let {
                        throw IllegalStateException("boot js为空!")
                    }
                    it.executeScript(bootJS, "dsl_sdk.js")

                    val bridgeObject = it.getObject("__DSLBridge")
                    invokeJsFunction = bridgeObject.getObject("invokeJs") as V8Function
                    // Only the lookup handle is closed; the bridge object stays on the JS global.
                    bridgeObject.close()  // 可以安全关闭，invokeJsFunction 仍持有自身的引用
                    DslJsbMonitor.reportInitBenchmark(
                        jsEngineInitCost,
                        bootJSLoadCost,
                        SystemClock.elapsedRealtime() - bootJSExecuteStart,
                        "kitt_v8"
                    )
                    // The flag is set before the flush task is posted, so runOnJsThread stops
                    // queueing work that would otherwise wait for a flush that has already run.
                    v8Initialized = true
                    jsHandler?.post(QueueFlushTask(1))
                    SellaVel.getInstance()
                    SellaVel.getInstance()
                    DslJsbMonitor.reportJsErrorDefault(-1074, "初始化v8成功", finalSoPath, 0x10)
                    DslLogger.info("DslJSRuntime", block = { "KITT JS 引擎初始化完成～" })
                    // 记录初始化结果（成功），供后续注册的listener立即获取
                    v8InitResult = Triple(true, 0, null)
                    // 通知监听器成功（v8 的 type 为 0）
                    notifyInitListeners(0, 0, null, true)
                } else {
                    throw IllegalStateException("DslJSRuntime appContext为空")
                }
            }
        } catch (t: Throwable) {
            // Resources are released only if the failure came before v8Initialized was set. A
            // runtime that finished booting is kept.
            if (!v8Initialized) {
                invokeJsFunction?.release()
                invokeJsFunction = null
                v8Runtime?.release(false)
                v8Runtime = null
            }
            SellaVel.getInstance()
            SellaVel.getInstance()
            DslJsbMonitor.reportJsErrorDefault(
                -1075, "v8 init error! msg=${t.message}", finalSoPath, 0x10
            )
            error("DslJSRuntime", t) { "初始化V8 Runtime失败：${t.message}" }
            // 记录初始化结果（失败，不包含原始异常）
            v8InitResult = Triple(false, -2, "v8初始化失败: ${t.message}")
            // 通知监听器失败（v8 的 type 为 0）
            notifyInitListeners(-2, 0, "v8初始化失败: ${t.message}", false)
        }
    }

    /**
     * Must be called on the JS thread. The check throws before the try block, so a wrong-thread
     * call is neither reported nor cached. The method returns early only when both the runtime and
     * the context exist.
     */
    fun initQuickJs() {
        check(isJsThread()) {
            "只能在js线程操作QuickJS"
        }
        if (quickJsRuntime != null && quickJsContext != null) {
            return
        }
        try {
            info("DslJSRuntime") { "开始初始化QuickJS" }
            val jsEngineInitCost: Long
            var bootJSLoadCost: Long
            var bootJSExecuteCost: Long
            val jsEngineInitStart = SystemClock.elapsedRealtime()
            // 创建 QuickJS Runtime 和 Context
            val quickJS = QuickJS.Builder().build()
            val runtime = quickJS.createJSRuntime()
            // This check sits inside the try block, so a null runtime reaches the cleanup and
            // failure reporting.
            check(runtime != null) { "QuickJS Runtime 创建失败!" }
            quickJsRuntime = runtime
            
            val context = runtime.createJSContext()
            check(context != null) { "QuickJS Context 创建失败!" }
            quickJsContext = context
            
            // 初始化全局函数
            try {
                registerQuickJsGlobals()
            } catch (t: Throwable) {
                throw IllegalStateException("初始化GlobalFunction Error：msg=${t.message}")
            }

            // 初始化模块
            registerGlobalModules()

            jsEngineInitCost = SystemClock.elapsedRealtime() - jsEngineInitStart
            val bootJSLoadStart = SystemClock.elapsedRealtime()
            val bootJS = DslJsSdkManager.loadJsSdk()
            bootJSLoadCost = SystemClock.elapsedRealtime() - bootJSLoadStart
            val bootJSExecuteStart = SystemClock.elapsedRealtime()
            // Same empty-script rule as in initV8.
            bootJS?.takeIf { it.isEmpty() }?.let {
                throw IllegalStateException("boot js为空!")
            }
            quickJsContext?.evaluate(bootJS, "dsl_sdk.js")

            // 获取 __DSLBridge.invokeJs 函数并缓存
            try {
                // A failed lookup is only logged here. The check below turns a missing or
                // non-function invokeJs into an init failure.
                val globalObj = quickJsContext?.globalObject
                val dslBridge = globalObj?.getProperty("__DSLBridge") as? JSObject
                val invokeJsValue = dslBridge?.getProperty("invokeJs")
                quickJsInvokeJs = invokeJsValue as? JSFunction
                info("DslJSRuntime") { "QuickJS: 获取 invokeJs 函数成功" }
            } catch (t: Throwable) {
                error("DslJSRuntime", t) { "QuickJS: 获取 invokeJs 函数失败" }
            }
            check(quickJsInvokeJs != null) { "QuickJS: __DSLBridge.invokeJs 不可调用" }
            bootJSExecuteCost = SystemClock.elapsedRealtime() - bootJSExecuteStart
            // bootJSExecuteCost covers both running the script and the invokeJs lookup.
            DslJsbMonitor.reportInitBenchmark(
                jsEngineInitCost,
                bootJSLoadCost,
                bootJSExecuteCost,
                "kitt_QuickJS"
            )
            SellaVel.getInstance()
            SellaVel.getInstance()
            DslJsbMonitor.reportJsErrorDefault(-1076, "初始化QuickJS成功", null, 0x10)
            info("DslJSRuntime") { "初始化QuickJS成功,jsEngineInitCost=${jsEngineInitCost}, bootJSLoadCost=${bootJSLoadCost}, bootJSExecuteCost=${bootJSExecuteCost}" }
            // 记录初始化结果（成功）
            quickJsInitResult = Triple(true, 0, null)
            // 通知监听器成功（QuickJS 的 type 为 1）
            notifyInitListeners(0, 1, null, true)
        } catch (t: Throwable) {
                // 出错时清理资源
                quickJsContext?.close()
                quickJsRuntime?.close()
                // Both fields are cleared so the next initQuickJs call starts over instead of
                // taking the early return.
                quickJsRuntime = null
                quickJsContext = null
                quickJsInvokeJs = null
            SellaVel.getInstance()
            SellaVel.getInstance()
            DslJsbMonitor.reportJsErrorDefault(
                -1077, "QuickJS init error! msg=${t.message}", null, 0x10
            )
            error("DslJSRuntime", t) { "初始化QuickJS Runtime失败：${t.message}" }
            // 记录初始化结果（失败）
            quickJsInitResult = Triple(false, -2, "QuickJS初始化失败: ${t.message}")
            // 通知监听器失败（QuickJS 的 type 为 1）
            notifyInitListeners(-2, 1, "QuickJS初始化失败: ${t.message}", false)
        }
    }

    /**
     * Live listeners are copied out first and then called. A listener that throws is logged, and
     * the others still run. Cleared weak references are skipped but stay in the list.
     */
    fun notifyInitListeners(code: Int, type: Int, msg: String?, success: Boolean) {
        val listeners = ArrayList<(Boolean, Int, String?, Int) -> Unit>()
        for (reference in initListeners) {
            val listener = reference.get()
            if (listener != null) {
                listeners.add(listener)
            }
        }
        for (listener in listeners) {
            try {
                listener.invoke(success, code, msg, type)
            } catch (t: Throwable) {
                error("DslJSRuntime", t) { "Failed to execute init listener: ${t.message}" }
            }
        }
    }

    /**
     * Returns without doing anything if there is no context. It installs __DSLBridge.invokeNative,
     * backed by an SdkInitializer, and console.log.
     */
    fun registerQuickJsGlobals() {
        val ctx = quickJsContext ?: return
        SellaVel.getInstance()
        // 创建 invokeNative 回调
        val invokeNativeObj = ctx.createJSObject()
        val invokeNativeFunc = ctx.createJSFunction(SdkInitializer())
        invokeNativeObj?.setProperty("invokeNative", invokeNativeFunc)
        ctx.globalObject?.setProperty("__DSLBridge", invokeNativeObj)

        // 创建 console.log
        val consoleObj = ctx.createJSObject()
        // Logs only the first argument and returns undefined. For example, console.log("a", "b")
        // logs "a".
        val logFunc = ctx.createJSFunction { _, args -> info("DslJSRuntime") { args?.firstOrNull()?.toString() }; ctx.createJSUndefined() }
        consoleObj?.setProperty("log", logFunc)
        ctx.globalObject?.setProperty("console", consoleObj)
    }

    /**
     * Returns without doing anything if there is no runtime. Each V8Object's Java handle is closed
     * after runtime.add, and the object stays reachable from the JS global.
     */
    fun registerV8Globals() {
        val runtime = v8Runtime ?: return

        SellaVel.getInstance()

        // 创建 V8 对象，注册 invokeNative 回调
        val bridgeObject = V8Object(runtime)
        bridgeObject.registerJavaMethod(invokeNativeCallback, "invokeNative")
        runtime.add("__DSLBridge", bridgeObject)
        bridgeObject.close()

        // 创建 console 对象，注册 log 方法
        val consoleObject = V8Object(runtime)
        // console.log on V8 is served by DslNoopCallback, not by the logging function used on
        // QuickJS.
        consoleObject.registerJavaMethod(DslNoopCallback(), "log")
        runtime.add("console", consoleObject)
        consoleObject.close()
    }

    // 初始化完成监听器，按弱引用管理
    val initListeners = CopyOnWriteArrayList<WeakReference<(Boolean, Int, String?, Int) -> Unit>>()

    // 添加初始化完成监听器
    fun addInitListener(listener: (Boolean, Int, String?, Int) -> Unit) {
        // Only a weak reference is kept, so the caller must hold the lambda strongly or it may be
        // collected before it is notified.
        initListeners.add(WeakReference(listener))
        
        // 注册时立即触发：如果对应引擎初始化已完成，立即执行listener回调
        val v8Result = v8InitResult
        // Replays outcomes that are already stored. A listener can get both a V8 result (type 0)
        // and a QuickJS result (type 1).
        if (v8Result != null) {
            val (success, code, msg) = v8Result
            info("DslJSRuntime") { "V8 initialization already completed, triggering listener immediately: success=$success, code=$code" }
            try {
                // 调用监听器，传入v8的type标识（0）
                listener.invoke(success, code, msg, 0)
            } catch (t: Throwable) {
                error("DslJSRuntime", t) { "Failed to execute init listener: ${t.message}" }
            }
        }
        
        val quickJsResult = quickJsInitResult
        if (quickJsResult != null) {
            val (success, code, msg) = quickJsResult
            info("DslJSRuntime") { "QuickJS initialization already completed, triggering listener immediately: success=$success, code=$code" }
            try {
                // 调用监听器，传入QuickJS的type标识（1）
                listener.invoke(success, code, msg, 1)
            } catch (t: Throwable) {
                error("DslJSRuntime", t) { "Failed to execute QuickJS init listener: ${t.message}" }
            }
        }
    }

    /**
     * Runs at most once for both engines. The map keys are the names modules are looked up by.
     */
    fun registerGlobalModules() {
        if (globalModules.isNotEmpty()) {
            info("DslJSRuntime") { "tryRegisterGlobalModule: modules already registered(${globalModules.size}), skip" }
            return
        }
        globalModules["FetchModule"] = FetchModule()
        globalModules["LogModule"] = LogModule()
        globalModules["ElementModule"] = ElementModule()
        globalModules["ToastModule"] = ToastModule()
        globalModules["TrackModule"] = TrackModuleHandler()
        globalModules["RouterModule"] = RouterModule()
        globalModules["ApmTrackerModule"] = ApmTrackModuleHandler()
        // The timer module gets jsThread itself, so timer callbacks are tied to the JS thread.
        globalModules["TimerModule"] = DslTimerModule(jsThread)
        globalModules["XHSBridgeModule"] = DslXhsBasicBridgeModule()
        globalModules["JSMessageModule"] = JsMessageModule()
        globalModules["JSErrorReportModule"] = JsErrorReportModule()
        globalModules["ConfigModule"] = DslConfigModule()
        globalModules["EnvModule"] = EnvModule()
        // The supplier reads quickJsContext each time it is called, so it sees the context that
        // exists at that moment, not the one from registration.
        globalModules["MibeToModule"] = DslMibeToModule()
        // The jslibrary modules (Event, URL, Widget, ...) under the names not taken above.
        JsModuleHandler.register(globalModules, HostJsClient(engineRefs) { quickJsContext })
    }

    fun runOnJsThread(task: SafeJsRunnable) {
        // Local-template tasks skip the V8 gate. Any other task triggers ensureInit and waits in
        // pendingTasks until V8 is up.
        if (!task.context.isLocalTemplate && !v8Initialized) {
            // 触发一次初始化以放行队列
            ensureInit()
            // engine 未初始化，放到队列稍后执行
            pendingTasks.add(task)
            return
        }
        // The Handler is not ready yet. The task is parked in pendingJsTasks for onLooperPrepared
        // to post.
        if (jsHandler == null && !isJsThread()) {
            warn("DslJSRuntime") { "runOnJSThread: JS Handler 尚未就绪，任务暂存 tag=${task.tag}" }
            pendingJsTasks.add(task)
            // The looper may have drained the queue between the check above and the add.
            jsHandler?.let { handler ->
                var pending = pendingJsTasks.poll()
                while (pending != null) {
                    handler.post(pending)
                    pending = pendingJsTasks.poll()
                }
            }
            return
        }
        // On the JS thread the task runs inline and in step with the caller, instead of being
        // queued behind messages already posted.
        if (isJsThread()) {
            task.run()
        } else {
            val handler = jsHandler
            if (handler != null) {
                handler.post(task)
            } else {
                // Reached only if jsHandler is null when the task is posted. The task is dropped
                // and the drop is reported.
                error("DslJSRuntime") { "runOnJSThread:KITT JS Handler 为空" }
                RenderErrorMonitor.reportInvoke("", "", -13, "runOnJSThread:KITT JS Handler 为空")
                error("DslKittJSMonitor") { "runOnJSThread:KITT JS Handler 为空" }
            }
        }
    }

    /**
     * Compares the current thread with the HandlerThread object itself.
     */
    fun isJsThread(): Boolean = Thread.currentThread() == jsThread

    /**
     * 判断消息 JSON 中的 type 是否为异步回调结果类型 invokeNativeResult
     */
    fun isAsyncCallbackType(type: String): Boolean {
        // The argument is the whole JSON message, not just its type. For example,
        // {"type":"invokeNativeResult"} returns true, {"type":"x"} or {} returns false, and text
        // that is not JSON is reported and returns false.
        return try {
            val json = JSONObject(type)
            val asyncType = json.optString("type", "")
            // 检查是否是异步回调类型
            asyncType == "invokeNativeResult"
        } catch (t: Throwable) {
            val errorMsg = "isAsyncCallbackType 解析异常: ${t.message}"
            RenderErrorMonitor.reportInvoke("", "", -1401, errorMsg)
            error("DslKittJSMonitor") { errorMsg }
            false
        }
    }
}
