/*
 * Manages the pool of React Native engine instances held in XhsRNInstancePool.instanceQueue:
 * handing them out, preloading, counting and evicting them. Methods that change or filter by state
 * lock this object first and the queue second, while the plain counters and searchIdleInstance
 * lock only the queue. Warmup is scheduled at most once and runs WarmupChecker on a task pool.
 * WarmupChecker compares the "hammer-app" main bundle's MD5 with its manifest and preloads each
 * WarmUpConfig.hammerAppBlacklist entry only while canWarmupInstance still allows it.
 */
package com.lorvodex.xhsreactnative.engine

import app.log.AppLog
import app.reactnative.bundle.BundleManager
import app.elvaro.BundleRepairAction
import app.config5.ConfigHolder
import app.queue.TaskDispatcher
import app.memory.RuntimeInfo
import app.horizon.host.InstanceState
import app.horizon.host.RnInstance
import app.horizon.host.RnInstanceManager
import app.horizon.host.WarmupType
import app.rn.engine.WarmUpConfig
import app.rn.engine.XhsRNInstance
import app.firstscreen.RnStage
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvodex.rn.tracker.RevanStartupLinkMonitor
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.FileUtils
import com.lorvodex.xhsreactnative.entities.CacheEngineMemory
import com.lorvodex.xhsreactnative.entities.ReactManifest
import java.io.File

@Service(cache = 2)
object XhsRNInstanceManager : RnInstanceManager {
    /**
     * Set under the lock by warmupInstance and never cleared here, so the warmup task is queued
     * only once.
     */
    private var isWarmedUpInstance = false

    fun canWarmupInstance(): Boolean {
        // The default CacheEngineMemory() applies when the key is absent. When enable is false,
        // the memory checks are skipped and the result is true.
        val cacheEngineMemory = ConfigHolder.instance.getValue(
            CacheEngineMemory(),
            "andr_cache_engine_free_memory_size",
            object : TypeToken<CacheEngineMemory>() {}.type
        )
        if (cacheEngineMemory.enable) {
            val shouldFreeVmSize = cacheEngineMemory.shouldFreeVmSizeGB
            val shouldFreeMemorySize = cacheEngineMemory.shouldFreeDeviceMemoryMB
            // Dividing by 1024 turns KB into MB. For example, a vmSizeKB of 409600 gives 400, so
            // freeVmSize = 512 - 400 = 112.
            val freeVmSize = 512 - RuntimeInfo.procStats.vmSizeKB / 1024
            val context = XYUtilsCenter.getAppContext()
            // Both thresholds apply only when the app context is an Activity. Any other context
            // falls through to true.
            if (context is Activity) {
                var memFree: Long
                try {
                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    am.getMemoryInfo(memoryInfo)
                    // Converts bytes to MB. If the lookup throws, memFree is 0, so any positive
                    // shouldFreeMemorySize rejects warmup.
                    memFree = memoryInfo.availMem / 1024 / 1024
                } catch (e: Exception) {
                    e.printStackTrace()
                    memFree = 0L
                }

                AppLog.logInfo("XhsRNInstanceManager","cacheEngine: freeVmSize=$freeVmSize, memFree=$memFree, shouldFreeVmSize=$shouldFreeVmSize, shouldFreeDeviceMemory=$shouldFreeMemorySize")

                // The VM check runs first. With freeVmSize 112 and a threshold of 150, it returns
                // false without looking at device memory.
                if (shouldFreeVmSize > freeVmSize) {
                    // vmsize不够
                    AppLog.logInfo("XhsRNInstanceManager","cacheEngine: free vm size is not enough")
                    return false
                } else if (shouldFreeMemorySize > memFree) {
                    // 内存不够
                    AppLog.logInfo("XhsRNInstanceManager","cacheEngine: free memory size is not enough")
                    return false
                }
            }
        }

        AppLog.logInfo("XhsRNInstanceManager","canWarmupInstance true")
        return true
    }

    /**
     * Destroys every instance not in USING except the first IDLE "hammer-app" met in queue order.
     * It returns one bundle name per destroyed instance, so names can repeat. For example, [hammer
     * IDLE, hammer IDLE, foo NOT_INITIALIZED, bar USING] keeps the first hammer and bar, and
     * returns ["hammer-app", "foo"].
     */
    override fun clearInvalidInstanceImmediately(): ArrayList<String> {
        AppLog.logInfo("XhsRNInstanceManager","clearInvalidInstanceImmediately")
        val clearHammerApp = ArrayList<String>()

        // Taking this and then the queue, in the same order as the other pool methods, keeps these
        // methods from locking each other out in opposite orders.
        synchronized(this) {
            var hammerIdleCount = 0
            val queue = XhsRNInstancePool.instanceQueue
            synchronized(queue) {
                val iterator = queue.iterator()
                while (iterator.hasNext()) {
                    val instance = iterator.next()
                    if (instance.state != InstanceState.USING) {
                        if (instance.bundleName == "hammer-app" && instance.state == InstanceState.IDLE) {
                            if (hammerIdleCount < 1) {
                                // hammer-app 最多缓存一个引擎
                                hammerIdleCount++
                                continue
                            }
                        }

                        iterator.remove()
                        instance.destroyInstance()
                        clearHammerApp.add(instance.bundleName)
                    }
                }
            }

        }
        return clearHammerApp
    }

    /**
     * Picks the cacheable IDLE or NOT_INITIALIZED instance with the smallest createdTime and calls
     * destroyInstance on it after releasing the queue lock. This method does not remove it from
     * the queue itself.
     */
    fun destroyFirstBusinessPreloadInstance() {
        synchronized(this) {
            val queue = XhsRNInstancePool.instanceQueue
            var firstInstance: XhsRNInstance? = null
            synchronized(queue) {
                for (instance in queue) {
                    if ((instance.state == InstanceState.IDLE|| instance.state == InstanceState.NOT_INITIALIZED) && instance.cacheable) {
                        // 销毁第一个激活的缓存引擎
                        if (firstInstance == null || instance.createdTime < firstInstance.createdTime) {
                            firstInstance = instance
                        }
                    }
                }

            }
            if (firstInstance != null) {
                firstInstance.destroyInstance()
            }
        }
    }

    /**
     * Counts instances in every state, including USING.
     */
    fun getAllCacheSize(): Int {
        var size = 0
        val queue = XhsRNInstancePool.instanceQueue
        synchronized(queue) {
            size = queue.size
        }
        return size
    }

    /**
     * Uses the same IDLE/NOT_INITIALIZED and cacheable filter that
     * destroyFirstBusinessPreloadInstance chooses from.
     */
    fun getBusinessPreloadInstanceCount(): Int {
        var count = 0
        synchronized(this) {
            val queue = XhsRNInstancePool.instanceQueue
            synchronized(queue) {
                for (instance in queue) {
                    if (instance.state == InstanceState.IDLE|| instance.state == InstanceState.NOT_INITIALIZED) {
                        if (instance.cacheable) {
                            count++
                        }
                    }
                }
            }
        }
        return count
    }

    /**
     * Counts instances of the bundle in every state.
     */
    fun getCacheSize(bundleType: String): Int {
        var size = 0
        val queue = XhsRNInstancePool.instanceQueue
        synchronized(queue) {
            for (instance in queue) {
                if (instance.bundleName == bundleType) {
                    size++
                }
            }
        }
        return size
    }

    override fun getOrCreateInstance(
        bundleType: String,
        sessionId: String?
    ): RnInstance? {
        // preload = false makes the returned instance marked in use.
        return getOrCreateInstance(bundleType, preload = false, warmUp = false, sessionId)
    }

    /**
     * Instances not in USING are destroyed. USING instances with keepAlive are only marked hidden,
     * and other USING instances are left alone.
     */
    fun removeInstance(bundleType: String) {
        synchronized(this) {
            val instances = XhsRNInstancePool.getInstanceList(bundleType)
            for (instance in instances) {
                if (instance.state != InstanceState.USING) {
                    instance.destroyInstance()
                } else {
                    if (instance.keepAlive && instance.state == InstanceState.USING) {
                        instance.hidden = true
                    }
                }
            }
        }
    }

    /**
     * Returns the first IDLE match in queue order without marking it in use.
     */
    fun searchIdleInstance(bundleType: String): RnInstance? {
        val queue = XhsRNInstancePool.instanceQueue
        return synchronized(queue) {
            queue.firstOrNull { it.bundleName == bundleType && it.state == InstanceState.IDLE }
        }
    }

    /**
     * Warm up RN instance
     */
    fun warmupInstance() {
        synchronized(this) {
            if (!isWarmedUpInstance) {
                isWarmedUpInstance = true
                TaskDispatcher.runOnImmediatePool(
                    "warm_up_rn_instance",
                    WarmupChecker.WARMUP_TASK
                )
            }
        }
    }

    /**
     * Tries an idle instance first, then acquireInstance. If both give null, it records an engine
     * error against sessionId (when one is given) and returns null.
     */
    private fun getOrCreateInstance(
        bundleType: String,
        preload: Boolean,
        warmUp: Boolean,
        sessionId: String?
    ): RnInstance? {
        synchronized(this) {
            var lazyInstance = XhsRNInstancePool.findIdleInstance(bundleType, preload)
            if (lazyInstance == null) {
                lazyInstance = XhsRNInstancePool.acquireInstance(bundleType, sessionId)
                if (lazyInstance == null) {
                    if (sessionId != null) {
                        // 打点
                        var linkState = RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(
                            sessionId,
                            RnStage.RN_CONTAINER_INIT
                        )
                        linkState?.applyErrorCode("ENGINE_ERROR")
                        linkState?.markErrorMsg("引擎创建失败", false)
                    }
                    return null
                }
            }

            // Preloads stay unmarked. Only direct requests call markInUse.
            if (!preload) {
                lazyInstance.markInUse()
            }

            if (warmUp) {
                // Only warmup requests get a type: HAMMER for "hammer-app", BUSSINESS for any
                // other bundle.
                lazyInstance.type = if (lazyInstance.bundleName == "hammer-app") WarmupType.HAMMER else WarmupType.BUSSINESS
            }
            return lazyInstance
        }
    }

    override fun preloadInstance(
        bundleType: String,
        warmUp: Boolean,
        sessionId: String?
    ): RnInstance? {
        return getOrCreateInstance(bundleType, preload = true, warmUp = warmUp, sessionId = sessionId)
    }

    /**
     * Checks the local "hammer-app" bundle against its manifest and then preloads the warmup
     * bundles. A detected mismatch stops all preloading for this run.
     */
    class WarmupChecker : () -> Unit {
        override fun invoke() {
            val start = System.currentTimeMillis()
            var check = true
            try {
                var bundlePath = BundleManager.getBundleDir("hammer-app")
                var jsBundlePath: String = "hammer-app"
                if (jsBundlePath == "hammer-app") {
                   jsBundlePath = BundleManager.getMainJsBundlePath("hammer-app")
                } else {
                   jsBundlePath = BundleManager.getBusinessBundlePath("hammer-app")
                }
                // The manifest is read from manifest.json inside the bundle directory.
                bundlePath = bundlePath + "/manifest.json"
                var manifestFile = File(bundlePath)
                var manifest: ReactManifest? = null
                // When there is no manifest, nothing is compared and check stays true, so warmup
                // goes ahead.
                if (manifestFile.exists()) {
                    var manifestString: String = manifestFile.readText()
                    manifest = Gson().fromJson(manifestString, ReactManifest::class.java)
                }
                if (manifest != null) {
                    var bundlePathFile = File(jsBundlePath)
                    var fileMd5 = FileUtils.getFileMd5(bundlePathFile)
                    AppLog.logInfo("XhsRNInstanceManager","checkLocalBundleHBC cost time: ${System.currentTimeMillis() - start} md5: ${manifest.mainBundleMd5} file Md5: $fileMd5")
                    // Acts only when the manifest gives a non-empty MD5 that differs from the
                    // file's. In that case it queues BundleRepairAction and skips preloading.
                    if (!manifest.mainBundleMd5.isNullOrEmpty() && manifest.mainBundleMd5 != fileMd5) {
                        // 自修复
                        TaskDispatcher.postShortIo("checkLocalBundleHBC", BundleRepairAction())
                        check = false
                    }
                }
            } catch (e: Exception) {
                // An exception leaves check true, so warmup still runs.
                e.printStackTrace()
            }

            if (!check) {
                return
            }

            // canWarmupInstance is asked again before each entry, so later entries can be skipped
            // as memory fills up. Each preload passes warmUp = true and no session id.
            WarmUpConfig.hammerAppBlacklist.forEach {
                if (XhsRNInstanceManager.canWarmupInstance()) {
                    XhsRNInstanceManager.preloadInstance(
                        it,
                        true,
                        null
                    )
                }
            }
        }

        companion object {
            /**
             * One shared instance is queued by warmupInstance.
             */
            val WARMUP_TASK: WarmupChecker = WarmupChecker()
        }
    }
}
