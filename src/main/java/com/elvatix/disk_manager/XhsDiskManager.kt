/*
 * Sets up disk-usage hooking for the main process and tracks a few disk-related values. init
 * stores the callback, reports missing storage base paths through it, and then does two jobs on a
 * background pool: one checks a JSON device blacklist and, if the device is not listed, starts
 * ByteHook and installs the native file-open hook; the other loads or stores the first-use
 * timestamp in SharedPreferences. Listeners that register before hooking finishes wait in a
 * concurrent queue, which is drained after a successful native init; listeners that register later
 * run at once. isLowDiskState compares free external storage with the configured threshold.
 */
package com.elvatix.disk_manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log
import androidx.annotation.Keep
import app.queue.TaskDispatcher
import app.threads.GsonProvider
import com.bytedance.android.bytehook.ByteHook
import com.lorvodex.utils.XYUtilsCenter
import com.elvatix.disk_manager.bytehook.FileHook
import com.elvatix.disk_manager.config.DiskCleanConfig
import com.elvatix.disk_manager.usage_rate.XhsDiskCommonInfo
import renderer.RendererContext
import support.BlackDeviceTypeToken
import support.DiskLifecycleCallbacks
import device.BlackDevice
import lowdisk.LowDiskConfigs
import process.ProcessInfo
import audio.StoragePaths
import java.util.concurrent.ConcurrentLinkedQueue

@Keep
object XhsDiskManager {
    /**
     * Created on first access, so reading the preference file waits until a timestamp is first
     * needed.
     */
    val xhsDiskSp: SharedPreferences by lazy { XYUtilsCenter.getApplication().getSharedPreferences(SP_XHS_DISK, Context.MODE_PRIVATE) }

    const val TAG = "XhsDiskManager"
    const val SP_XHS_DISK = "sp_xhs_disk_manager"

    const val KEY_FIRST_USE_APP_TIME_IN_MS = "key_first_use_app_time_in_ms" //第一次使用APP的时间戳

    val defaultCleanConfig: DiskCleanConfig = DiskCleanConfig()
    var diskCleanConfig: DiskCleanConfig = defaultCleanConfig
    var diskCleanConfigForExp: DiskCleanConfig = defaultCleanConfig
    /**
     * Zero means not yet loaded; initFirstUseAppTime fills it from preferences or from the clock.
     */
    var firstUseTimeInMs = 0L
    var isOpenPlugin = true
    var pkgName: String = XYUtilsCenter.getApplication().packageName
    var isMainProcess: Boolean = ProcessInfo.Holder.instance.processType == ProcessInfo.ProcessType.MainProcess

    /**
     * Volatile because the flags are written on pool threads and read on caller threads.
     */
    @Volatile
    var hasInit = false
    @Volatile
    var byteHookInitFinish = false

    lateinit var xhsDiskCommonCallback: (RendererContext) -> Unit

    var byteHookInitCompleteListenerList = ConcurrentLinkedQueue<(() -> Unit)>()

    private var byteHookBlackDeviceList : List<BlackDevice> = ArrayList()

    fun init(isOpenPlugin: Boolean, pkgName: String?, byteHookBlacklist: String?, cb: (RendererContext) -> Unit) {
        // Assigned before the guard, so every call replaces the callback, even a repeat call or
        // one from another process.
        xhsDiskCommonCallback = cb
        //只初始化一次，并且只初始化主进程
        if (hasInit || !isMainProcess) {
            return
        }
        // Missing paths are only reported; init still goes on.
        if (StoragePaths.externalBasePath.isNullOrEmpty() || StoragePaths.internalBasePath.isNullOrEmpty()) {
            xhsDiskCommonCallback.invoke(RendererContext("externalBasePath = ${StoragePaths.externalBasePath}, internalBasePath = ${StoragePaths.internalBasePath}"))
        }
        // Runs asynchronously, so hasInit is already true while hooking may still be in progress.
        TaskDispatcher.runOnImmediatePool("initByteHook") {
            if (!byteHookBlacklist.isNullOrEmpty()) {
                // A parse failure gives an empty list, so no device is blocked.
                byteHookBlackDeviceList = try {
                    GsonProvider.plainGson.fromJson(byteHookBlacklist, BlackDeviceTypeToken().type)
                } catch (e: Throwable) {
                    ArrayList()
                }
            }
            if (isDeviceInBlackList()) {
                Log.d(TAG, "XhsDiskManager.init(), 当前设备在黑名单中，不进行byteHook的初始化")
                return@runOnImmediatePool
            }
            XhsDiskManager.initByteHook()
        }
        hasInit = true
        XhsDiskManager.isOpenPlugin = isOpenPlugin
        if (isMainProcess) {
            XYUtilsCenter.getApplication().registerActivityLifecycleCallbacks(DiskLifecycleCallbacks)
        }
        TaskDispatcher.runOnImmediatePool("initFirstUseAppTime") {
            XhsDiskManager.initFirstUseAppTime()
        }
    }

    /*
     * 是否命中黑名单机型，目前的黑名单结构支持多维度组合的黑名单配置
     */
    private fun isDeviceInBlackList(): Boolean{
        if (byteHookBlackDeviceList.isNullOrEmpty()) {
            return false
        }
        for (i in byteHookBlackDeviceList) {

            // A zero or empty field matches anything, and sdkVersion is an inclusive upper bound.
            // For example, an entry {sdkVersion 28, model "", brand "X"} matches every brand X
            // device on API 28 or lower.
            val res1 = i.sdkVersion == 0 || Build.VERSION.SDK_INT <= i.sdkVersion
            val res2 = i.model == "" || Build.MODEL == i.model
            val res3 = i.brand == "" || Build.BRAND == i.brand
            if (res1 && res2 && res3) {
                return true
            }
        }
        return false
    }

    fun initByteHook() {
        val mode = ByteHook.Mode.AUTOMATIC
        val config = ByteHook.ConfigBuilder().setMode(mode).build()
        config.debug = false
        val result = ByteHook.init(config)
        Log.i(TAG, result.toString() + "bytehook init success, return: ")

        //naive-hook
        if (result == 0) {
            // Only a result of 0 loads the library. Otherwise byteHookInitFinish stays false and
            // queued listeners are never run.
            System.loadLibrary("open_hook")
            // Set before draining so that registrations from now on run directly instead of
            // waiting in the queue.
            byteHookInitFinish = true
            doNativeInit()
            while (true) {
                val listener = byteHookInitCompleteListenerList.poll() ?: break
                listener.invoke()
            }
        }
    }

    /**
     * 初始化native相关配置信息
     */
    private fun doNativeInit() {
        FileHook.setXhsDiskCommonInfo(
            XhsDiskCommonInfo(
                StoragePaths.externalBasePath,
                StoragePaths.internalBasePath
            )
        )
        FileHook.hookOpen()
    }

    /**
     * 初始化App首次使用时间并缓存
     */
    fun initFirstUseAppTime() {
        if (firstUseTimeInMs > 0) {
            return
        }
        // A stored 0 is read as no record and leads to a new timestamp.
        firstUseTimeInMs = xhsDiskSp.getLong(KEY_FIRST_USE_APP_TIME_IN_MS, 0)
        if (firstUseTimeInMs == 0L) {
            //首次安装，进行存储
            firstUseTimeInMs = System.currentTimeMillis()
            xhsDiskSp.edit().putLong(
                KEY_FIRST_USE_APP_TIME_IN_MS,
                firstUseTimeInMs
            ).apply()
        }
    }

    fun isLowDiskState(): Boolean{
        val defaultCfg = LowDiskConfigs.defaultConfig
        val currentCfg = LowDiskConfigs.currentConfig
        // No threshold applies until a non-default configuration with a positive threshold is in
        // place.
        if (currentCfg == defaultCfg || currentCfg.low_disk_threshhold_in_m <= 0) {
            return false
        }
        //剩余空间低于阈值的4/3倍时视为低磁盘状态
        val availableSize = try {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val sf = StatFs(Environment.getExternalStorageDirectory().path)
                val blockSize = sf.blockSizeLong
                val blockCount = sf.availableBlocksLong
                blockSize * blockCount
            } else {
                // An unmounted volume gives 0, and a failure below gives -1, so both count as low.
                0L
            }
        } catch (e: Throwable){
            e.printStackTrace()
            -1L
        }
        // Multiplying before dividing keeps precision. For example, a threshold of 300 gives
        // 300*1048576*4/3 = 419430400 bytes.
        val exitLowDiskThreshold = LowDiskConfigs.currentConfig.low_disk_threshhold_in_m * 1048576L * 4 / 3 //A*4/3 = A + A/3
        return availableSize < exitLowDiskThreshold
    }

    fun registerByteHookInitCompleteListener(listener: () -> Unit) {
        if (byteHookInitFinish) {
            listener.invoke()
            return
        }
        byteHookInitCompleteListenerList.add(listener)
        //避免结束前插入，要add已经结束了的境况
        if (byteHookInitFinish && byteHookInitCompleteListenerList.remove(listener)) {
            listener.invoke()
        }
    }
}
