/*
 * Routes business type strings to shared JS runtime wrappers: one per configured regex pattern,
 * plus a DEFAULT fallback. It also destroys idle wrappers. The init block reads the multi-runtime
 * config once and fills the pattern and heartbeat-interval tables. It turns the feature on only
 * when the config allows it and the device level is high enough. Every entry point keys runtimes
 * by the pattern resolveBizType returns, so all biz types matching one pattern share one wrapper.
 * Callers and a scheduled heartbeat task share the runtimes and lastAccessTimes maps, and both
 * creation and idle removal run under this object's monitor.
 */
package dsl.runtime

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.threadpool3.ThreadPoolManager
import app.task.LambdaRunnable
import app.sellavel.bridge.InitStateCallback
import com.lorvodex.utils.XYUtilsCenter
import devicelevel.DeviceLevelUtils
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * JS Runtime 管理器
 * 负责管理多个 JS 引擎实例
 */
object DslJSRuntimeManager {
    // biz 的正则模式集合
    private val bizPatterns = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // biz 对应的引擎实例管理
    private val runtimes = ConcurrentHashMap<String, DslJsRuntimeWrapper>()

    // biz 对应的心跳检测间隔配置
    private val heartbeatIntervals = ConcurrentHashMap<String, Long>()

    // biz 最后访问时间记录
    private val lastAccessTimes = ConcurrentHashMap<String, Long>()

    // 特性开关
    @Volatile
    var enabled: Boolean = false
        /**
         * Only the init block assigns this, so the value is fixed once the object is first used.
         * It stays false if loading throws before the assignment.
         */
        private set

    /**
     * Patterns and intervals are loaded whether or not enabled ends up true; only starting the
     * heartbeat depends on it.
     */
    init {
        // 读取配置
        try {
            val config = DslExpUtils.getMutiJSRuntimeConfig()
            val currentLevel = DeviceLevelUtils.getDeviceLevelInfo(XYUtilsCenter.getAppContext()).deviceLevelV2
            // 最终开关 = 配置开关 && 设备等级对比
            enabled = config.enable && (currentLevel >= config.minDeviceLevel)

            bizPatterns.clear()
            heartbeatIntervals.clear()

            // 处理配置
            config.bizJsRuntimeList.forEach { bizConfig ->
                bizConfig.forEach { (key, value) ->
                    bizPatterns.add(key)
                    // Each key is a regex that is also used verbatim as the runtime key. Its value
                    // is that runtime's idle timeout in milliseconds. A key repeated across
                    // entries keeps the last value.
                    heartbeatIntervals[key] = value.toLong()
                }
            }

            // Logging follows the same pattern everywhere: with DslLogger.enabled the task goes to
            // MainThreadDispatcher.runInBackground, otherwise it is invoked on the current thread.
            DslInfoTask(tag = "DslJSRuntimeManager") { "Loaded multi runtime config, config.enable : ${config.enable},final enable: $enabled, currentLevel: $currentLevel,  minRequiredLevel: ${config.minDeviceLevel}, Biz patterns: ${bizPatterns.joinToString()}, Heartbeat intervals: ${heartbeatIntervals.entries.joinToString(transform = EntryFormatter)}" }.run {
                if (DslLogger.enabled)
                    MainThreadDispatcher.runInBackground(this)
                else this()
            }
        } catch (e: Exception) {
            // A loading failure is logged rather than thrown, so object initialization still
            // completes.
            DslErrorTask(tag = "DslJSRuntimeManager", throwable = e) {
                "Failed to load multi runtime config: $e"
            }.run {
                if (DslLogger.enabled)
                    MainThreadDispatcher.runInBackground(this)
                else this()
            }
        }

        // The heartbeat is scheduled only here, so a disabled manager never auto-destroys
        // runtimes.
        if (enabled) {
            startHeartbeatMonitor()
        }
    }

    /**
     * Schedules the idle check on the shared scheduled pool: the first run is after 20 s, then
     * each run starts 60 s after the previous one ends. Each run makes two passes: it collects
     * candidates without a lock, then rechecks and removes each candidate under the manager lock.
     */
    private fun startHeartbeatMonitor() {
        // 每 1 分钟检查一次
        val monitorTask = LambdaRunnable({
            try {
                if (enabled) {
                    val currentTime = System.currentTimeMillis()
                    val bizToRemove = mutableListOf<String>()

                    // Iteration over the concurrent map takes no lock, so runtimes added or
                    // removed by callers during the loop may or may not be seen.
                    for ((bizType, wrapper) in runtimes) {
                        if (bizType == "DEFAULT") continue

                        // A runtime whose key has no interval, or an interval of zero or less, is
                        // kept indefinitely.
                        val intervalTime = heartbeatIntervals[bizType] ?: continue
                        if (intervalTime <= 0) continue // 心跳为0不检测

                        // These values are read without a lock and serve only as a hint; the
                        // removal pass reads them again under the lock.
                        val clientCount = wrapper.sequence.get()
                        val hasDeferredTask = wrapper.deferredTasks.isNotEmpty()

                        DslDebugTask(tag = "DslJSRuntimeWrapper") {
                            "Active clients: $clientCount ,deferredTasks = $hasDeferredTask"
                        }.run {
                            if (DslLogger.enabled)
                                MainThreadDispatcher.runInBackground(this)
                            else this()
                        }

                        // 如果还有活跃客户端，更新访问时间
                        if (clientCount > 0 || hasDeferredTask) {
                            // Activity counts as fresh access, so the idle timer restarts from
                            // this run.
                            lastAccessTimes[bizType] = currentTime
                            DslDebugTask(tag = "DslJSRuntimeManager") {
                                "runtime $bizType still has active clients, updating access time"
                            }.run {
                                if (DslLogger.enabled)
                                    MainThreadDispatcher.runInBackground(this)
                                else this()
                            }
                            // 继续监控下一个 runtime
                            continue
                        }

                        // 如果没有活跃客户端，检查心跳时间
                        val lastAccessTime = lastAccessTimes.getOrPut(bizType) { currentTime }
                        // When no access time is recorded, getOrPut starts the timer at this run,
                        // so a runtime first seen idle survives a full interval. Example: interval
                        // 300000 ms and last acquire at t. A run at t+240000 sees idle 240000 and
                        // keeps the runtime; the first run at or after t+300000 marks it.
                        val idleTime = currentTime - lastAccessTime
                        if (idleTime >= intervalTime) {
                            DslInfoTask(tag = "DslJSRuntimeManager") {
                                "runtime $bizType has been idle for ${idleTime}ms, will destroy"
                            }.run {
                                if (DslLogger.enabled)
                                    MainThreadDispatcher.runInBackground(this)
                                else this()
                            }
                            bizToRemove.add(bizType)
                        }
                    }

                    // 自动析构长时间无调用场景
                    for (bizType in bizToRemove) {
                        try {
                            DslInfoTask(tag = "DslJSRuntimeManager") { "runtime $bizType is auto destroying..." }.run {
                                if (DslLogger.enabled)
                                    MainThreadDispatcher.runInBackground(this)
                                else this()
                            }
                            // The recheck repeats every condition under the lock that
                            // acquireRuntime also takes. If a caller acquired the runtime after
                            // currentTime was read, the newer access time makes the difference
                            // negative and the wrapper is kept.
                            val idleWrapper = synchronized(DslJSRuntimeManager) {
                                val intervalTime = heartbeatIntervals[bizType] ?: Long.MAX_VALUE
                                val lastAccessTime = lastAccessTimes[bizType] ?: currentTime
                                val wrapper = runtimes[bizType]
                                if (wrapper != null && wrapper.sequence.get() <= 0 && wrapper.deferredTasks.isEmpty() &&
                                    currentTime - lastAccessTime >= intervalTime
                                ) {
                                    runtimes.remove(bizType)
                                    lastAccessTimes.remove(bizType)
                                    wrapper
                                } else null
                            }
                            // destroy runs after the wrapper has left the map and the lock is
                            // released, so a concurrent acquireRuntime creates a fresh wrapper
                            // instead of receiving this one.
                            idleWrapper?.destroy()
                        } catch (throwable: Throwable) {
                            // A failing destroy is logged and the remaining candidates are still
                            // processed.
                            DslErrorTask(tag = "DslJSRuntimeManager", throwable = throwable) {
                                "try to destroy idle runtime [$bizType] failed, exception [$throwable] "
                            }.run {
                                if (DslLogger.enabled)
                                    MainThreadDispatcher.runInBackground(this)
                                else this()
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Catching every Throwable lets each scheduled run return normally to the
                // scheduler.
                DslErrorTask(tag = "DslJSRuntimeManager", throwable = e) { "Error in heartbeat check: $e" }.run {
                    if (DslLogger.enabled)
                        MainThreadDispatcher.runInBackground(this)
                    else this()
                }
            }
        }, "dsl_runtime_heartbeat")

        // 启动心跳监控任务
        ThreadPoolManager.scheduledPool.scheduleWithFixedDelay(
            monitorTask,
            20000,
            60000,
            TimeUnit.MILLISECONDS
        )
        DslInfoTask(tag = "DslJSRuntimeManager") { "Heartbeat monitor started" }.run {
            if (DslLogger.enabled)
                MainThreadDispatcher.runInBackground(this)
            else this()
        }
    }

    /**
     * 解析业务类型，匹配正则表达式
     */
    fun resolveBizType(bizType: String): String {
        if (bizType.isNotEmpty()) {
            // Returns the first pattern in the set's iteration order that fully matches
            // (matches(), not find()). For this concurrent set that order is not the config order.
            // Example: with note_.* loaded, note_detail resolves to note_.*, but my_note_detail
            // does not.
            for (pattern in bizPatterns) {
                try {
                    if (Pattern.compile(pattern).matcher(bizType).matches()) {
                        DslDebugTask(tag = "DslJSRuntimeManager") {
                            "BizType '$bizType' matched pattern '$pattern'"
                        }.run {
                            if (DslLogger.enabled)
                                MainThreadDispatcher.runInBackground(this)
                            else this()
                        }
                        // The pattern string itself becomes the key in runtimes, lastAccessTimes
                        // and heartbeatIntervals.
                        return pattern
                    }
                } catch (e: Exception) {
                    // A pattern that fails to compile is logged and skipped, and matching
                    // continues with the rest.
                    DslErrorTask(tag = "DslJSRuntimeManager", throwable = e) {
                        "Invalid regex pattern: $pattern"
                    }.run {
                        if (DslLogger.enabled)
                            MainThreadDispatcher.runInBackground(this)
                        else this()
                    }
                }
            }
        }
        DslDebugTask(tag = "DslJSRuntimeManager") {
            "BizType '$bizType' not matched any pattern, use DEFAULT"
        }.run {
            if (DslLogger.enabled)
                MainThreadDispatcher.runInBackground(this)
            else this()
        }
        // Empty or unmatched types, and every type when no patterns are loaded, share the single
        // DEFAULT runtime.
        return "DEFAULT"
    }

    /**
     * 获取引擎实例
     */
    @JvmStatic
    fun acquireRuntime(bizType: String): DslJsRuntimeWrapper {
        val resolvedBizType = resolveBizType(bizType)
        // Holding the lock makes check-and-create atomic against the heartbeat's removal pass.
        // Concurrent callers for one key therefore get the same wrapper, and a wrapper being
        // handed out cannot be removed in between.
        val runtime = synchronized(DslJSRuntimeManager) {
            runtimes.getOrPut(resolvedBizType) {
                DslInfoTask(tag = "DslJSRuntimeManager") {
                    "Creating new runtime wrapper for biz: $resolvedBizType (requested: $bizType)"
                }.run {
                    if (DslLogger.enabled)
                        MainThreadDispatcher.runInBackground(this)
                    else this()
                }
                DslJsRuntimeWrapper(resolvedBizType)
            }.also {
                // The access time is stamped on every acquire, new or existing, which restarts the
                // idle timer.
                lastAccessTimes[resolvedBizType] = System.currentTimeMillis()
            }
        }
        DslDebugTask(tag = "DslJSRuntimeManager") {
            "Runtime acquired for biz: $resolvedBizType, reset idle timer"
        }.run {
            if (DslLogger.enabled)
                MainThreadDispatcher.runInBackground(this)
            else this()
        }
        return runtime
    }

    /**
     * 销毁 wrapper
     */
    fun destroyRuntime(bizType: String) {
        // Destroying by any biz type tears down the wrapper shared by every type that resolves to
        // the same pattern. This runs without the manager lock and without checking clients or
        // deferred tasks.
        val resolvedBizType = resolveBizType(bizType)
        val runtime = runtimes.remove(resolvedBizType)
        if (runtime != null) {
            try {
                runtime.destroy()
                DslInfoTask(tag = "DslJSRuntimeManager") {
                    "Force destroyed runtime for biz: $resolvedBizType (requested: $bizType)," +
                            "left runtime size ${runtimes.size}"
                }.run {
                    if (DslLogger.enabled)
                        MainThreadDispatcher.runInBackground(this)
                    else this()
                }
            } catch (e: Exception) {
                DslErrorTask(tag = "DslJSRuntimeManager", throwable = e) {
                    "Failed to destroy runtime for biz: $resolvedBizType, error: $e"
                }.run {
                    if (DslLogger.enabled)
                        MainThreadDispatcher.runInBackground(this)
                    else this()
                }
                // The failure is rethrown to the caller with the wrapper already out of the map,
                // so the access-time cleanup below does not run.
                throw e
            }
        } else {
            DslWarnTask(tag = "DslJSRuntimeManager") {
                "Runtime for biz: $resolvedBizType not found, cannot destroy"
            }.run {
                if (DslLogger.enabled)
                    MainThreadDispatcher.runInBackground(this)
                else this()
            }
        }
        // Clean up last access time for destroyed runtime
        lastAccessTimes.remove(resolvedBizType)
    }

    /**
     * 注册JS引擎状态回调
     *
     * @param bizType 业务类型
     * @param callback 状态回调
     */
    fun registerInitCallback(bizType: String, callback: InitStateCallback) {
        // Going through acquireRuntime creates the runtime if needed and resets its idle timer.
        val runtime = acquireRuntime(bizType)
        // Only a weak reference is kept, so the caller must hold the callback strongly or it can
        // be collected before later notifications.
        runtime.statusListeners.add(WeakReference(callback))
        DslInfoTask(tag = "DslJSRuntimeWrapper") {
            "registerInitStateCallback for biz: ${runtime.bizName}, total callbacks: ${runtime.statusListeners.size}"
        }.run {
            if (DslLogger.enabled)
                MainThreadDispatcher.runInBackground(this)
            else this()
        }

        // V8 初始化已完成时立即回调（引擎类型 0）
        runtime.v8InitResult?.let { (success, errorCode, errorMessage) ->
            DslInfoTask(tag = "DslJSRuntimeWrapper") {
                "Init already completed for biz: ${runtime.bizName}, immediately notifying: success=$success, errorCode=$errorCode"
            }.run {
                if (DslLogger.enabled)
                    MainThreadDispatcher.runInBackground(this)
                else this()
            }
            try {
                // Replays a V8 result that already exists, passing engine type 0. A throwing
                // callback is logged and not propagated, so the QuickJS replay still runs.
                callback.invoke(success, errorCode, errorMessage, 0)
            } catch (t: Throwable) {
                DslErrorTask(tag = "DslJSRuntimeWrapper", throwable = t) {
                    "JS引擎状态回调异常(biz=${runtime.bizName}): $t"
                }.run {
                    if (DslLogger.enabled)
                        MainThreadDispatcher.runInBackground(this)
                    else this()
                }
            }
        }

        // QuickJS 初始化已完成时立即回调（引擎类型 1）
        runtime.quickJsInitResult?.let { (success, errorCode, errorMessage) ->
            DslInfoTask(tag = "DslJSRuntimeWrapper") {
                "QuickJS init already completed, immediately notifying: success=$success, errorCode=$errorCode"
            }.run {
                if (DslLogger.enabled)
                    MainThreadDispatcher.runInBackground(this)
                else this()
            }
            try {
                // The same replay for QuickJS uses engine type 1, so a callback can be invoked
                // twice here, once per engine that has already finished.
                callback.invoke(success, errorCode, errorMessage, 1)
            } catch (t: Throwable) {
                DslErrorTask(tag = "DslJSRuntimeWrapper", throwable = t) {
                    "JS引擎状态回调异常: $t"
                }.run {
                    if (DslLogger.enabled)
                        MainThreadDispatcher.runInBackground(this)
                    else this()
                }
            }
        }
        DslInfoTask(tag = "DslJSRuntimeManager") { "registerInitStateCallback for biz: $bizType" }.run {
            if (DslLogger.enabled)
                MainThreadDispatcher.runInBackground(this)
            else this()
        }
    }

    /**
     * 查询JS引擎状态
     *
     * @param bizType 业务类型
     * @param includeDefault 是否包含默认实例
     * @return 引擎状态：
     * 0 - DISABLED（未开启）
     * 1 - DEFAULT（开启但未指定）
     * 2 - MATCHED_DEFAULT（业务未命中）
     * 3 - MATCHED_BIZ（业务已命中）
     * 4 - DISABLED（未开启，向下兼容）
     */
    @JvmStatic
    fun queryInitState(bizType: String, includeDefault: Boolean): Int {
        // Reflects only the switch and pattern matching, never creates a runtime, and says nothing
        // about engine init progress. Example: with note_.* loaded, note_detail gives 3 and feed
        // gives 2.
        if (!enabled) {
            // 开关关闭场景：查询默认实例
            return if (includeDefault) 4 else 0
        }

        // 判断业务类型是否为空
        if (bizType.isEmpty()) {
            return 1
        }

        // 解析业务类型（正则匹配/默认类型）
        val resolvedBizType = resolveBizType(bizType)

        return if (resolvedBizType == "DEFAULT") {
            2
        } else {
            3
        }
    }
}
