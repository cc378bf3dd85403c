/*
 * Keeps every created React Native engine in one shared priority queue and hands engines out to
 * pages and warmups. createInstance builds an engine from the hammer-app main bundle and queues
 * it. acquireInstance builds an engine and loads a target bundle into it. findIdleInstance scans
 * the queue for a reusable engine and otherwise repurposes an idle hammer-app one. Each method
 * locks on instanceQueue, and the lock is reentrant, so nested calls such as createInstance from
 * acquireInstance do not deadlock.
 */
package com.lorvodex.xhsreactnative.engine

import com.dorbevo.sigma.run.fragment.BootstrapTaskRunnable
import com.lorvodex.rn.tracker.RevanStartupLinkMonitor
import java.util.Queue
import java.util.concurrent.PriorityBlockingQueue
import app.horizon.host.InstanceState
import app.horizon.host.WarmupType
import app.reactnative.bundle.BundleManager
import app.react.ReactInstanceUtil
import app.rn.engine.WarmUpConfig
import app.rn.engine.XhsRNInstance
import app.firstscreen.RevanStartupLinkRecordInfo
import app.firstscreen.RnStage
import com.lorvodex.utils.XYUtilsCenter

object XhsRNInstancePool {
    // 按 priority 从小到大排序
    @JvmField
    val instanceQueue: Queue<XhsRNInstance> =
        PriorityBlockingQueue<XhsRNInstance>(4) { first: XhsRNInstance, second: XhsRNInstance ->
            (first.priority - second.priority)
        }

    @JvmStatic
    fun acquireInstance(bundleName: String, trackerKey: String?): XhsRNInstance? {
        synchronized(instanceQueue) {
            // keepAlive comes from the warmup whitelist for the requested bundle, so whitelisted
            // bundles stay reusable even while referenced (see findIdleInstance).
            val xhsRnInstance = createInstance(
                trackerKey,
                WarmUpConfig.warmUpWhitelist.contains(bundleName)
            )
            // A hammer-app engine is returned bare and unloaded, while any other bundle is tagged
            // EMPTY and loaded on top; a null from createInstance skips both steps through the
            // safe calls.
            if (bundleName != "hammer-app") {
                xhsRnInstance?.type =
                    WarmupType.EMPTY
                xhsRnInstance?.loadBundle(bundleName)
            }
            return xhsRnInstance
        }
    }

    /**
     * 创建新的引擎实例
     * @param trackerKey 启动链路埋点的key
     * @param keepAlive 是否允许复用
     * @return XhsRNInstance?
     */
    @JvmStatic
    fun createInstance(trackerKey: String?, keepAlive: Boolean): XhsRNInstance? {
        synchronized(instanceQueue) {
            // Every engine starts from the hammer-app main bundle whatever the caller's bundle is,
            // and business bundles are added later through loadBundle.
            val bundlePath = BundleManager.getMainJsBundlePath("hammer-app")
            val rnContainerImagineAndTour = RnStage.RN_CONTAINER_INIT
            val recordInfo = RevanStartupLinkRecordInfo(rnContainerImagineAndTour.code)

            val createReactInstanceManager =
                ReactInstanceUtil.createReactInstanceManager(false, bundlePath)
            // On failure nothing is queued, the error is recorded only when a trackerKey is given,
            // and null is returned.
            if (createReactInstanceManager == null) {
                if (trackerKey != null) {
                    val linkMonitor = RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(trackerKey, rnContainerImagineAndTour)
                    if (linkMonitor != null) {
                        linkMonitor.applyErrorCode("HAMMER_NOT_EXIST")
                    }
                    linkMonitor?.markErrorMsg("hammer-app不存在", overWrite = false)

                }
                return null
            }
            val xhsRnInstance = XhsRNInstance(createReactInstanceManager, keepAlive, recordInfo)

            // The engine is queued before it is returned, so even one that is never loaded is
            // visible to findIdleInstance and hasHammerInstance.
            instanceQueue.add(xhsRnInstance)
            return xhsRnInstance
        }
    }


    @JvmStatic
    fun findIdleInstance(bundleName: String, forWarmup: Boolean): XhsRNInstance? {
        synchronized(instanceQueue) {
            var hammerInstance: XhsRNInstance? = null
            // PriorityBlockingQueue iteration does not follow priority order, so the first
            // acceptable match in iteration order wins.
            for (xhsRnInstance in instanceQueue) {
                // Any initialized engine whose React context is missing or inactive is marked
                // WAITING_DESTROY and skipped for both reuse and the hammer fallback, but it stays
                // in the queue.
                if (xhsRnInstance.state != InstanceState.NOT_INITIALIZED) {
                    val reactContext = xhsRnInstance.reactInstanceManager?.currentReactContext
                    if (reactContext == null || !reactContext.hasActiveReactInstance()) {
                        xhsRnInstance.state = InstanceState.WAITING_DESTROY
                        continue
                    }
                }
                if (xhsRnInstance.bundleName == bundleName) {
                    val state = xhsRnInstance.state
                    val idle =
                        state == InstanceState.IDLE || state == InstanceState.NOT_INITIALIZED
                    val notDirty = state != InstanceState.DIRTY
                    val unused = xhsRnInstance.refCount.get() < 1
                    val keepAlive = xhsRnInstance.keepAlive
                    // Example: a keepAlive engine in IDLE state with refCount 3 is reused, while a
                    // non-keepAlive engine needs IDLE or NOT_INITIALIZED and refCount 0, so the
                    // same engine with keepAlive false is rejected.
                    if ((keepAlive && notDirty) || (!keepAlive && idle && unused)) {
                        if (forWarmup) {
                            if (bundleName == "hammer-app") {
                                xhsRnInstance.type = WarmupType.HAMMER
                            } else {
                                xhsRnInstance.type = WarmupType.BUSSINESS
                            }
                        }
                        return xhsRnInstance
                    }
                }
                // Remembers the last IDLE hammer-app engine seen, which is used only if no direct
                // match has already returned.
                if (xhsRnInstance.bundleName == "hammer-app" && xhsRnInstance.state == InstanceState.IDLE) {
                    hammerInstance = xhsRnInstance
                }
            }
            // 没有可复用的实例时, 用空闲的hammer引擎加载目标bundle
            if (hammerInstance != null) {
                // The hammer engine takes on the target bundle, so its keepAlive is recomputed
                // from the whitelist for that bundle.
                hammerInstance.keepAlive = WarmUpConfig.warmUpWhitelist.contains(bundleName)
                hammerInstance.loadBundle(bundleName)
                if (forWarmup) {
                    hammerInstance.type = WarmupType.HAMMER
                } else {
                    // A non-warmup caller gets the engine marked in use, while a warmup only tags
                    // it HAMMER.
                    hammerInstance.markInUse()
                }
                // Taking the idle hammer may leave no usable hammer-app instance in the pool;
                // in that case BootstrapTaskRunnable(5) is posted to the main thread after 2000
                // ms.
                if (!hasHammerInstance()) {
                    XYUtilsCenter.mainHandler.postDelayed(BootstrapTaskRunnable(5), 2000L)
                }

                return hammerInstance
            }
            return null
        }
    }

    @JvmStatic
    fun hasHammerInstance(): Boolean {
        // Counts any hammer-app instance that is neither DIRTY nor awaiting destruction, including ones in use.
        synchronized(instanceQueue) {
            for (xhsRnInstance in instanceQueue) {
                val isUsableHammer =
                    xhsRnInstance.bundleName == "hammer-app" && xhsRnInstance.state != InstanceState.DIRTY &&
                        xhsRnInstance.state != InstanceState.WAITING_DESTROY
                if (isUsableHammer) {
                    return true
                }
            }
            return false
        }
    }

    fun getInstanceList(type: String): List<XhsRNInstance> {
        // Returns a copy built under the lock, so callers can iterate it without holding
        // instanceQueue; the type argument is matched against bundleName.
        val arrayList = ArrayList<XhsRNInstance>()
        synchronized(instanceQueue) {
            for (instance in instanceQueue) {
                if (instance.bundleName == type) {
                    arrayList.add(instance)
                }
            }
        }
        return arrayList
    }
}
