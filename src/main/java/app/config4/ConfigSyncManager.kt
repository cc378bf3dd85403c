/*
 * Holds the app-wide config state and typed read helpers. init wires ConfigHolder to a HostConfig,
 * a store factory and three stores resolved per environment, timing each step, and then runs a
 * first server sync. syncConfig throttles later pulls through the shared lastSyncTime. Each getter
 * reads one key from ConfigCenter with a default argument and casts the result to Boolean or
 * Number. init returns early once initialized is set, and that flag is set only after its first
 * sync attempt.
 */
package app.config4

import android.app.Application
import android.os.Handler
import androidx.core.app.NotificationManagerCompat
import app.animation4.ProviderSwitch
import zenvizo.ToggleState
import config.ConfigCenter
import app.config5.Constants
import app.config5.ConfigEnvironment as Environment
import app.config5.HostConfig
import app.config5.PreloadTask
import app.diag.HandlerHolder
import app.diag.LogConfig
import app.log.AppLog
import app.oncall.ServiceProvider
import app.router2.DevViewTask
import app.salvage.SalvageHelper
import app.startup2.InitTimer
import app.startup2.StartupTimingReporter
import app.config5.ConfigLoaderFactory
import app.config5.ConfigHolder
import com.google.gson.reflect.TypeToken
import com.lorvodex.configcenter.nativeapi.ConfigNativeApiWrapper
import com.lorvodex.utils.XYUtilsCenter
import config.store.StoreFactory
import app.training.AppUtils

object ConfigSyncManager {
    /**
     * Wall-clock milliseconds of the last successful load, where 0 means never. Because of that 0,
     * the first syncConfig call always passes the interval check.
     */
    @JvmField
    var lastSyncTime: Long = 0L

    /**
     * Set at the very end of init. Later init calls see it and return without rebuilding the
     * stores.
     */
    @JvmField
    var initialized: Boolean = false

    /**
     * Lazy holder whose initializer, ServiceProvider(1), runs once under a lock on first access.
     */
    @JvmField
    val serviceProvider: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceProvider(1))

    /**
     * Lazy holder with ProviderSwitch(3) as its synchronized initializer.
     */
    @JvmField
    val providerSwitch: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProviderSwitch(3))

    // Pulls the server config at most once every two minutes
    @JvmStatic
    fun syncConfig() {
        // Example: a last sync 100000 ms ago gives an elapsed time below 120000, so the else
        // branch logs the remaining 20000 ms and skips the load.
        val elapsed = System.currentTimeMillis() - lastSyncTime
        if (elapsed >= 120000L) {
            AppLog.logDebug(
                "ConfigSyncManager",
                "\u914d\u7f6e\u540c\u6b65\u6761\u4ef6\u6ee1\u8db3\uff0c\u5f00\u59cb\u540c\u6b65\u914d\u7f6e\u3002\u8ddd\u79bb\u4e0a\u6b21\u540c\u6b65: " + elapsed + "ms"
            )
            try {
                ConfigCenter.instance.loadFromServer()
                // The timestamp moves only after loadFromServer returns. A failed load keeps the
                // old time, so the next call retries at once.
                lastSyncTime = System.currentTimeMillis()
                AppLog.logDebug(
                    "ConfigSyncManager",
                    "\u914d\u7f6e\u540c\u6b65\u5b8c\u6210\uff0c\u66f4\u65b0\u540c\u6b65\u65f6\u95f4\u6233: " + lastSyncTime
                )
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so callers, init included, never see them.
                AppLog.logError("ConfigSyncManager", "\u914d\u7f6e\u540c\u6b65\u5931\u8d25: " + e.message, e)
            }
        } else {
            AppLog.logDebug(
                "ConfigSyncManager",
                "\u914d\u7f6e\u540c\u6b65\u95f4\u9694\u672a\u6ee1\u8db3\uff0c\u8df3\u8fc7\u540c\u6b65\u3002\u8ddd\u4e0b\u6b21\u540c\u6b65\u8fd8\u9700: " + (120000L - elapsed) + "ms"
            )
        }
    }

    @JvmStatic
    fun getListTakeCoverCount(): Int {
        // 5 is the default argument. The cast goes to Number rather than Int so that any boxed
        // numeric type converts through toInt.
        val intValue = (ConfigCenter.instance.getValueNotNullByType(5, "android_unlimit_take_pic_count", object : TypeToken<Int>() {}.type) as Number).toInt()
        AppLog.logDebug("ConfigSyncManager", "listTakeCoverCount=$intValue")
        return intValue
    }

    @JvmStatic
    fun getRunningAccuracyConfigSnapshot(): RunningAccuracyConfigSnapshot {
        val config = ConfigCenter.instance
        val gpsPointReportEnabled = config.getValueNotNullByType(true, "runing_gps_v2_report_enabled", object : TypeToken<Boolean>() {}.type) as Boolean
        val gpsPointUseEnabled = config.getValueNotNullByType(false, "runing_gps_v2_use_enabled", object : TypeToken<Boolean>() {}.type) as Boolean
        val pacePointReportEnabled = config.getValueNotNullByType(true, "runing_pace_v2_report_enabled", object : TypeToken<Boolean>() {}.type) as Boolean
        val pacePointUseEnabled = config.getValueNotNullByType(false, "runing_pace_v2_use_enabled", object : TypeToken<Boolean>() {}.type) as Boolean
        val gapDisplacementDivisor = (config.getValueNotNullByType(0, "runing_gap_displacement_divisor_ms_per_m", object : TypeToken<Int>() {}.type) as Number).toInt()
        // Each use flag counts only when its report flag is on. For example, GPS report false with
        // GPS use true gives false. A negative divisor such as -3 becomes 0, while zero and
        // positive values pass through unchanged.
        return RunningAccuracyConfigSnapshot(
            gpsPointReportEnabled,
            gpsPointReportEnabled && gpsPointUseEnabled,
            pacePointReportEnabled,
            pacePointReportEnabled && pacePointUseEnabled,
            if (gapDisplacementDivisor < 0) 0 else gapDisplacementDivisor
        )
    }

    @JvmStatic
    fun init(application: Application) {
        if (initialized) {
            AppLog.logDebug("ConfigSyncManager", "ConfigSyncManager \u5df2\u7ecf\u521d\u59cb\u5316\uff0c\u8df3\u8fc7")
            return
        }
        val config = ConfigHolder.instance
        val localStorageFactory = ConfigLoaderFactory()
        val hostConfig = HostConfig(application, localStorageFactory)
        hostConfig.enabled = true
        // All store wiring, and setting config.initialized, happen while holding the ConfigHolder
        // instance's monitor.
        synchronized(config) {
            val initTimer = InitTimer()
            config.init(hostConfig)
            initTimer.mark("basic_infrastructure")
            initTimer.mark("init_xhskv")
            SalvageHelper.redJsonEnabled = false
            val logConfig = LogConfig.level
            SalvageHelper.redJsonStrict = false
            config.storeFactory = localStorageFactory
            // An existing resolver is kept, and only a missing one is replaced by a StoreFactory.
            // The !! resolve calls below rely on this step.
            if (hostConfig.resolver == null) {
                hostConfig.resolver = StoreFactory(hostConfig)
            }
            config.firstAccessState = ToggleState(hostConfig.ready)
            initTimer.mark("components_and_factory")
            // One resolver yields three stores: the experiment store from PRODUCTION, the resolver
            // from DEVELOPMENT and the version store from VERSION.
            config.experimentStore = hostConfig.resolver!!.resolve(Environment.PRODUCTION)
            config.resolver = hostConfig.resolver!!.resolve(Environment.DEVELOPMENT)
            config.versionStore = hostConfig.resolver!!.resolve(Environment.VERSION)
            initTimer.mark("create_kv_stores")
            initTimer.mark("boot_optimization")
            val bootOptimizationLevel = Constants.ZERO
            initTimer.mark("safety_mode")
            ConfigNativeApiWrapper.getInstance().init(application)
            initTimer.mark("native_api_wrapper")
            initTimer.mark("preload_production")
            config.initialized = true
            // The timing summary and the APM event are sent only when hostConfig.ready is true.
            // The timings are copied into a map with toMap.
            if (hostConfig.ready) {
                initTimer.printSummary()
                val timings = initTimer.timings.toMap()
                val totalDuration = initTimer.totalDuration
                AppUtils.trackApmEvent("config_init_performance", StartupTimingReporter(timings, totalDuration))
            }
            if (hostConfig.ready) {
                val handlerThread = HandlerHolder.workerThread
                val preloadTask = PreloadTask(config)
                // The preload is handed to HandlerHolder's handler inside a DevViewTask, so init
                // does not wait for it to finish.
                HandlerHolder.handler.post(DevViewTask(2, preloadTask))
            }
        }
        AppLog.logDebug("ConfigSyncManager", "\u521d\u59cb\u5316  ConfigSyncManager")
        // The first sync runs outside the lock. syncConfig catches its own exceptions, so the
        // initialized flag is still set after a failed load.
        syncConfig()
        initialized = true
    }

    @JvmStatic
    fun isAccountBindingEnabled(): Boolean {
        // true is the default argument. This getter and most of the others log the value they
        // read.
        val booleanValue = ConfigCenter.instance.getValueNotNullByType(true, "account_binding_enabled", object : TypeToken<Boolean>() {}.type) as Boolean
        AppLog.logDebug("ConfigSyncManager", "accountBindEnable=$booleanValue")
        return booleanValue
    }

    @JvmStatic
    fun isRunPermissionEnabled(): Boolean {
        val booleanValue = ConfigCenter.instance.getValueNotNullByType(true, "aos_run_permission_enable", object : TypeToken<Boolean>() {}.type) as Boolean
        AppLog.logDebug("ConfigSyncManager", "runPermissionEnable=$booleanValue")
        return booleanValue
    }

    @JvmStatic
    fun isLockScreenCardAvailable(): Boolean {
        // The lock-screen card is the run notification: it shows only while the app may post notifications.
        return NotificationManagerCompat.from(XYUtilsCenter.getApplication()).areNotificationsEnabled()
    }

    @JvmStatic
    fun isRunningMultiEntryEnabled(): Boolean {
        // This getter and isCalorieChangeEnabled are the only config reads here that log nothing.
        return ConfigCenter.instance.getValueNotNullByType(false, "running_multi_entry_switch", object : TypeToken<Boolean>() {}.type) as Boolean
    }

    @JvmStatic
    fun isSigChatBindPhoneEnabled(): Boolean {
        // false is the default argument.
        val booleanValue = ConfigCenter.instance.getValueNotNullByType(false, "sig_chat_bind_phone", object : TypeToken<Boolean>() {}.type) as Boolean
        AppLog.logDebug("ConfigSyncManager", "sigChatBindPhoneEnabled=$booleanValue")
        return booleanValue
    }

    @JvmStatic
    fun isSportTrackPicPregenEnabled(): Boolean {
        // true is the default argument.
        val booleanValue = ConfigCenter.instance.getValueNotNullByType(true, "aos_sport_track_pic_pregen_enabled", object : TypeToken<Boolean>() {}.type) as Boolean
        AppLog.logDebug("ConfigSyncManager", "isSportTrackPicPregenEnabled=$booleanValue")
        return booleanValue
    }

    @JvmStatic
    fun isCalorieChangeEnabled(): Boolean {
        return ConfigCenter.instance.getValueNotNullByType(true, "calorie_change_enabled", object : TypeToken<Boolean>() {}.type) as Boolean
    }

    @JvmStatic
    fun isUseContentUri(): Boolean {
        // false is the default argument for the content-URI picture selection switch.
        val booleanValue = ConfigCenter.instance.getValueNotNullByType(false, "use_new_pic_select", object : TypeToken<Boolean>() {}.type) as Boolean
        AppLog.logDebug("ConfigSyncManager", "isUseContentUri=$booleanValue")
        return booleanValue
    }

    @JvmStatic
    fun isUsePushTakePic(): Boolean {
        val booleanValue = ConfigCenter.instance.getValueNotNullByType(false, "use_push_take_pic", object : TypeToken<Boolean>() {}.type) as Boolean
        AppLog.logDebug("ConfigSyncManager", "usePushTakePic=$booleanValue")
        return booleanValue
    }
}
