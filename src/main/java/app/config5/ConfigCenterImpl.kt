/*
 * Reads configuration values stored as JSON strings and parses them into a requested type, falling
 * back to a caller-supplied default when nothing is stored or parsing yields null. Lookups try the
 * primary resolver store first and only then a production store that is created lazily from the
 * options on first need. init stores the options and starts a background worker thread, but reads
 * stay blocked (null plus a recorded error) until the initialized flag is true. loadFromServer
 * asks a lazily created request implementation for cloud configuration, and notifyCallbacks later
 * fans success or error out to listeners and then callbacks. An optional firstAccessState makes
 * the first read, from either getter, report its duration.
 */
package app.config5

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.os.Trace
import zenvizo.TrackerParamsAction
import zenvizo.ToggleState
import app.diag.CrashState
import app.diag.HandlerHolder
import app.diag.LogConfig
import app.flags.FallbackMode
import app.log.AppLog
import app.log.LogBusiness
import app.log.LogLevel
import app.salvage.SalvageHelper
import app.training.AppUtils
import com.google.gson.Gson
import com.lorvodex.v8runtime.utils.MiscUtils
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 配置中心核心实现类
 *
 * 提供配置的获取、加载、更新等核心功能
 */
class ConfigCenterImpl {

    // ==================== 核心组件 ====================
    /** 主配置存储，读取配置时优先查询 */
    internal lateinit var resolver: PreferenceStore

    /** 版本存储，用于保存配置版本信息 */
    internal lateinit var versionStore: PreferenceStore

    /** 生产环境存储（懒加载，@Volatile保证多线程可见性） */
    @Volatile
    internal var experimentStore: PreferenceStore? = null

    /** 网络请求实现的创建工厂 */
    lateinit var storeFactory: RequestFactory

    // ==================== 配置与状态 ====================
    /** 初始化时传入的配置选项 */
    lateinit var options: HostConfig

    /** 首次访问耗时记录状态（null表示未启用） */
    var firstAccessState: ToggleState? = null

    /** SDK 初始化状态标识（@Volatile保证多线程可见性） */
    @Volatile
    @JvmField
    var initialized = false

    /** 配置数据 JSON 序列化工具 */
    var gson: Gson = Gson()

    // ==================== 网络与回调 ====================
    /** 网络请求实现（懒加载），用于获取云端配置 */
    val mediaToggle = lazy { storeFactory.create() }

    /** 配置加载结果回调 */
    val callbacks: MutableList<ResultCallback> =
        CopyOnWriteArrayList()

    /** 配置加载结果监听器（先于 callbacks 通知） */
    val listeners: MutableList<ResultListener2> =
        CopyOnWriteArrayList()

    // ==================== 缓存管理 ====================
    /** 配置值缓存（线程安全Map） */
    @JvmField
    val valueCache = ConcurrentHashMap<String, StringCallback>()

    /**
     * 已一次性访问的配置键记录（用于保证读取一致性）
     */
    val justOnceKeys = ConcurrentHashMap<String, String>()

    // ==================== 调试工具 ====================
    /** 主线程 Handler */
    val mainHandler = Handler(Looper.getMainLooper())

    /** 配置键列表 */
    val keyList: MutableList<String> = ArrayList()

    companion object {

        // Appends to removedKeys every key of oldValues that is missing from newValues, then logs
        // both map sizes and the list; for example old {a, b, c} and new {b, d} add a and c, and
        // nothing already in removedKeys is cleared.
        internal fun collectRemovedKeys(
            removedKeys: MutableList<String>,
            oldValues: Map<String, Any>,
            newValues: Map<String, Any>
        ) {
            // 遍历旧数据，如果新数据中不存在该键则标记为已删除
            for (entry in oldValues.entries) {
                if (!newValues.containsKey(entry.key)) {
                    removedKeys.add(entry.key)
                }
            }

            // 记录旧数据数量、新数据数量和删除的键列表
            val message =
                "old data count is ${oldValues.size}, new data count is ${newValues.size}, delete list is $removedKeys"
            AppLog.logInfo(LogBusiness.COMMON_LOG, "ConfigLog >>> ", message)
        }

    }

    /**
     * 检查混合调用方式
     *
     * 如果某个键已被 "JustOnce" 方法读取，再通过普通方式读取该键时记录错误，
     * 以保证配置读取的一致性
     *
     * @param key 配置键
     */
    fun checkJustOnceConflict(key: String) {
        // Only logs the conflict; the caller's read still goes ahead and returns a value.
        if (justOnceKeys[key] != null) {
            MiscUtils.logConfigError(
                "checkMethodMixedUse",
                IllegalAccessException("You should to get $key with 'getValueJustOnce' because it was accessed by 'getValueJustOnce' for guaranteed the consistency.")
            )
        }
    }

    /**
     * 获取生产环境配置存储（懒加载）
     *
     * 使用同步锁保证线程安全
     *
     * @return PreferenceStore 生产环境存储
     */
    fun getProductionStore(): PreferenceStore {
        // Double-checked locking: the volatile field is read without the lock on the fast path,
        // and it is checked again inside synchronized(this) so that only one thread resolves and
        // publishes the production store.
        return experimentStore ?: synchronized(this) {
            experimentStore ?: run {
                MiscUtils.logConfigWarn(
                    "XYConfigCenterImpl",
                    "Lazy initializing productionKvStore"
                )

                // Depends on the lateinit options set by init; calling this before init throws
                // because options is still unassigned.
                options.resolver.resolve(ConfigEnvironment.PRODUCTION)
                    .also { experimentStore = it }
            }
        }
    }

    /**
     * 根据键获取字符串值
     *
     * 优先从主存储读取，如果不存在则从生产环境存储读取
     *
     * @param key 配置键
     * @return String? 配置值（字符串），不存在则返回 null
     */
    fun getStoredString(key: String): String? {
        // 检查 SDK 是否已初始化
        if (!initialized) {
            // Before initialization no store is touched: the exception is logged and added to
            // CrashState.errors, and the null return makes readValueByType fall back to the
            // default.
            AppLog.logDebug(
                LogBusiness.COMMON_LOG,
                "ConfigLog >>> ",
                "SDK is not initialized, isDebugMode = false"
            )

            // 记录错误并收集到错误列表
            IllegalStateException("\"getValue\" method cannot be used before the Config SDK is initialized. Key is \"$key\"")
                .also {
                    MiscUtils.logConfigError("getStringFromStore", it)
                    CrashState.errors.add(it)
                }
            return null
        }

        // 优先从主存储读取，如果不存在则从生产环境存储读取
        return run {
            // The production store is asked only when the resolver returns null, so that first
            // miss is also what triggers its lazy creation.
            val localValue = resolver.getString(key, null)
            if (localValue != null) {
                localValue
            } else {
                getProductionStore().getString(key, null)
            }
        }
    }



    /**
     * 根据类型获取配置值（带默认值）
     *
     * @param defaultValue 默认值
     * @param key 配置键
     * @param targetType 配置值的目标类型
     * @return T 配置值（如果不存在则返回默认值）
     */
    fun getValueByType(
        defaultValue: Any?,
        key: String,
        targetType: Type
    ): Any? {

        // With no state object, the return inside run leaves the whole method, so the read happens
        // without any timing.
        val state = firstAccessState ?: run {
            checkJustOnceConflict(key)
            return readValueByType(defaultValue, key, targetType)
        }

        if (!state.enabled) {
            checkJustOnceConflict(key)
            return readValueByType(defaultValue, key, targetType)
        }

        // 启动优化启用时：使用CAS确保只有首次访问记录耗时
        val isFirstAccess = state.started.compareAndSet(false, true)
        // 仅首次访问时记录开始时间
        val startTime = if (isFirstAccess) System.currentTimeMillis() else 0L

        // Only the caller whose compareAndSet flips started from false to true measures time, and
        // the same flag is shared with getValueJustOnceByType, so one event is reported across
        // both getters; the finally block reports even when the read throws, e.g. start 1000 and
        // end 1012 give cost 12ms.
        return try {
            checkJustOnceConflict(key)
            readValueByType(defaultValue, key, targetType)
        } finally {
            if (isFirstAccess) {
                val costTime = System.currentTimeMillis() - startTime
                MiscUtils.logConfigInfo(
                    "BootConfigFirstAccessLogger",
                    "First config access via getValueByType, key=$key, cost=${costTime}ms"
                )
                // The state object itself travels with the tracked event together with key, method
                // name and cost.
                AppUtils.trackApmEvent(
                    "config_first_access",
                    TrackerParamsAction(key, "getValueByType", costTime, state)
                )
            }
        }
    }

    /** Typed form of getValueByType: the stored value parsed as type, or defaultValue. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(defaultValue: T, key: String, type: Type): T =
        getValueByType(defaultValue, key, type) as T

    /**
     * 根据类型读取配置值（实际读取逻辑）
     *
     * @param defaultValue 默认值
     * @param key 配置键
     * @param targetType 配置值的目标类型
     * @return T 配置值
     */
    fun readValueByType(
        defaultValue: Any?,
        key: String,
        targetType: Type
    ): Any? {
        // In ALWAYS_RETURN_DEFAULT_VALUE mode no store is read at all; only an empty trace section
        // named after the key is emitted before the default is returned.
        return when (LogConfig.level) {
            FallbackMode.ALWAYS_RETURN_DEFAULT_VALUE -> {
                Trace.beginSection("config_record_$key")
                Trace.endSection()
                defaultValue
            }
            else -> {
                // The default survives when the key is absent, when the SDK is uninitialized, or
                // when parsing gives null, so a stored value that does not parse as targetType
                // also yields the default.
                var result: Any? = defaultValue

                val stringValue = getStoredString(key)
                if (stringValue != null) {
                    val parsed = SalvageHelper.parseJson(gson, stringValue, targetType)
                    if (parsed != null) {
                        result = parsed
                    }
                }
                result
            }
        }
    }

    /**
     * 根据类型获取仅读取一次的配置值
     *
     * 仅读取一次后，再通过普通方式读取该键会记录冲突错误，保证读取一致性
     *
     * @param key 配置键
     * @param targetType 配置值的目标类型
     * @param defaultValue 默认值
     * @return T 配置值（如果不存在则返回默认值）
     */
    fun getValueJustOnceByType(
        key: String,
        targetType: Type,
        defaultValue: Any?
    ): Any? {

        // The loader carries this instance and the arguments; the branches below differ only in
        // whether its invoke is timed.
        val loader = ConfigValueLoader(this, defaultValue, key, targetType)
        val performance = firstAccessState
        if (performance == null) {
            return loader.invoke()
        }
        if (!performance.enabled) {
            return loader.invoke()
        }
        
        // 启动优化启用时：使用CAS确保只有首次访问记录耗时
        val isFirstAccess = performance.started.compareAndSet(false, true)
        // 仅首次访问时记录开始时间
        val startTime = if (isFirstAccess) System.currentTimeMillis() else 0L
        
        // Same first-access timing as getValueByType, sharing the started flag, so whichever
        // getter runs first records the event.
        return try {
            loader.invoke()
        } finally {
            if (isFirstAccess) {
                val costTime = System.currentTimeMillis() - startTime
                MiscUtils.logConfigInfo(
                    "BootConfigFirstAccessLogger",
                    "First config access via getValueJustOnceByType, key=$key, cost=${costTime}ms"
                )
                AppUtils.trackApmEvent(
                    "config_first_access",
                    TrackerParamsAction(key, "getValueJustOnceByType", costTime, performance)
                )
            }
        }
    }

    /**
     * 初始化配置中心
     *
     * 在使用配置中心前必须调用此方法进行初始化
     *
     * @param config 配置选项
     */
    internal fun init(config: HostConfig) {
        val message =
            "options: useMMKV = ${config.enabled}, isXhsKVInited = true, debugMode = false, debugType = ${LogConfig.level}, enableBootOptimization = false"
        AppLog.logInfo(
            LogBusiness.COMMON_LOG,
            "ConfigLog >>> ",
            message
        )

        // Only options is assigned here; resolver, versionStore, storeFactory and initialized are
        // not set by init, and each must be set before reads or loads succeed.
        options = config

        // 初始化工作线程
        val threadName = "ConfigCenter-AsyncTask"
        val priority = Process.THREAD_PRIORITY_BACKGROUND
        // Every call creates and starts a new background-priority HandlerThread and publishes it
        // through HandlerHolder.workerThread.
        val thread = HandlerThread(threadName, priority)
        thread.start()
        HandlerHolder.workerThread = thread
    }


    fun loadFromServer() {
        // Without initialization, no request is made and no callbacks are notified.
        if (!initialized) {
            MiscUtils.logConfigDebug(
                "\"loadFromServer\" method cannot be used before the Config SDK is initialized."
            )
            return
        }

        AppUtils.trackApmEvent(
            "config_load_from_server_process",
            ProcessNameTracker
        )
        // 从本地存储读取上次保存的配置版本
        val lastConfigVersion = versionStore.getString("version", "")

        // 向云端请求配置数据
        val mediaToggle = mediaToggle.value
        // 请求参数：系统 SDK 版本号
        val osVersionCode = Build.VERSION.SDK_INT.toString()
        // Reading mediaToggle.value creates the request implementation through storeFactory on
        // first use, so storeFactory must be assigned by then; the SDK level is sent as text such
        // as "33", and the ConfigLoadListener gets this instance to report results.
        mediaToggle.report(osVersionCode, ConfigLoadListener(this))
    }

    /**
     * 标记配置更新开始
     *
     * 在配置更新开始时调用，记录更新状态到版本存储中
     *
     * @param updateType 更新类型
     */
    fun markUpdateStarted(updateType: String) {
        // 标记更新开始，并记录更新类型和启动优化状态
        getVersionStore().edit()
            .putString("config_update_in_progress", "true")
            .putString("config_update_type", updateType)
            .putString("config_update_boot_opt_status", false.toString())
            .commit()
        // The three flags are written with commit() before this log, and the boot optimization
        // status is always stored as "false".
        MiscUtils.logConfigWarn(
            "XYConfigCenterImpl",
            "标记配置更新开始: type=$updateType, bootOpt=false"
        )
    }

    /**
     * Both writes go to the same store, because getVersionStore returns versionStore, so one value
     * ends up under "version" and "production_version" in two separate commits.
     */
    fun saveVersion(value: String?) {
        versionStore.edit()
            .putString("version", value)
            .commit()

        getVersionStore().edit()
            .putString("production_version", value)
            .commit()
    }

    
    /**
     * 获取版本存储实例
     *
     * @return PreferenceStore 版本存储实例
     */
    fun getVersionStore(): PreferenceStore {
        return versionStore
    }

    /**
     * Locks on this, the same monitor getProductionStore uses, so notifications run one at a time;
     * listeners always go before callbacks, and a non-null error selects onError.
     */
    @Synchronized
    fun notifyCallbacks(scene: Int, error: Throwable?) {
        // 先通知 listeners
        for (listener in listeners) {
            // Each handler has its own try, so one that throws does not stop the others; the
            // CopyOnWriteArrayList iteration works on a snapshot, so handlers added during the
            // pass are not called.
            try {
                if (error == null) {
                    listener.onSuccess()
                } else {
                    listener.onError()
                }
            } catch (th: Throwable) {
                val message =
                    "occur error:type:${th.javaClass.simpleName},message:${th.message},scene:${scene},v2"
                AppLog.logError(
                    LogBusiness.COMMON_LOG,
                    "ConfigLog >>> XYConfigCenterImpl",
                    message,
                    th
                )
            }
        }

        // 再通知 callbacks
        for (callback in callbacks) {
            try {
                if (error == null) {
                    callback.onSuccess()
                } else {
                    callback.onError()
                }
            } catch (t: Throwable) {
                // Callback failures are logged at Warn without the throwable, while listener
                // failures above are logged as errors with the scene.
                val message =
                    "occur error:type:${t.javaClass.simpleName},message:${t.message}"
                AppLog.log(
                    LogBusiness.COMMON_LOG,
                    "ConfigLog >>> XYConfigCenterImpl",
                    message, null, LogLevel.Warn
                )
            }
        }
    }

    fun getValueNotNullByType(
        defVal: Any?,
        key: String,
        valueType: Type
    ): Any {
        // The cast to Any throws when the result is null, which happens if defVal is null and no
        // stored value parses.
        return getValueByType(defVal, key, valueType) as Any
    }

    fun getValueJustOnceNotNullByType(
        input: Any?,
        key: String,
        targetType: Type
    ): Any {
        // Same non-null cast as getValueNotNullByType, applied to the just-once read.
        return getValueJustOnceByType(key, targetType, input) as Any
    }
}
