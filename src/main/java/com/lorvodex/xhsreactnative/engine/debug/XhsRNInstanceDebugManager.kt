/*
 * Debug hooks over the shared engine pool that trigger a cache request, force instances out of
 * reuse, log the pool's contents, or destroy every instance.
 */
package com.lorvodex.xhsreactnative.engine.debug

import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.engine.XhsRNInstancePool
import com.lorvodex.xhsreactnative.engine.XhsRNManager
import app.log.AppLog
import app.horizon.host.InstanceState
import rnapi.RnInstanceDebugService

@Service(cache = 2)
object XhsRNInstanceDebugManager : RnInstanceDebugService {
    fun cacheEngine(bundleType: String): Boolean {
        // Passes the app context and an empty pageFrom, so the tracked start page is the context's
        // class name, or empty when there is no context.
        return XhsRNManager.cacheEngine(XYUtilsCenter.getAppContext(), bundleType, "")
    }

    fun markInstanceDirty(bundleName: String) {
        val queue = synchronized(XhsRNInstancePool.instanceQueue) { XhsRNInstancePool.instanceQueue }
        for (instance in queue) {
            if (instance.bundleName == bundleName) {
                // findIdleInstance never reuses a DIRTY engine, because both of its reuse rules
                // exclude DIRTY, and hasHammerInstance does not count one.
                instance.state = InstanceState.DIRTY
            }
        }
        printInstanceInfoToLogcat()
    }

    fun printInstanceInfoToLogcat() {
        val queue = synchronized(XhsRNInstancePool.instanceQueue) { XhsRNInstancePool.instanceQueue }
        val stringBuilder = StringBuilder()
        stringBuilder.append("InstancePoolSize:")
        stringBuilder.append(queue.size)
        stringBuilder.append(", instance List: \n")
        for (instance in synchronized(XhsRNInstancePool.instanceQueue) { XhsRNInstancePool.instanceQueue }) {
            stringBuilder.append(
                "引擎类型" + instance.bundleName +
                    ",状态:" + instance.state +
                    ",是否允许复用:" + instance.keepAlive +
                    ",是否允许未使用时复用:" + instance.preloaded +
                    ",引擎已被重复使用:" + instance.retryCount +
                    "次是否待销毁:" + (instance.idleTimer != null) +
                    "\n"
            )
        }
        // Each line reports bundle, state, keepAlive, preloaded, retryCount, and whether idleTimer
        // is set.
        AppLog.logDebug("XhsRNInstanceManager", stringBuilder.toString())
    }

    fun clearAllInstance() {
        synchronized(XhsRNInstancePool.instanceQueue) {
            val iterator = XhsRNInstancePool.instanceQueue.iterator()
            while (iterator.hasNext()) {
                val instance = iterator.next()
                // Each instance leaves the queue through the iterator before destroyInstance runs,
                // all under the pool lock, so pool methods, which also lock, never pick up an
                // engine in the middle of destruction.
                iterator.remove()
                instance.destroyInstance()
            }
        }
    }
}
