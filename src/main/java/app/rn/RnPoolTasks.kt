/*
 * Three Function0 tasks look after the shared instance queue. The idle check marks stale instances
 * WAITING_DESTROY. The dirty cleanup then takes marked or DIRTY instances out of the queue and
 * destroys them. The preload task posts a ScreenshotTask for each whitelisted bundle that has no
 * idle instance. The first two tasks lock the queue object itself, so their walks cannot
 * interleave. Running the idle check before the cleanup lets a stale instance be marked and
 * destroyed in the same cycle. The preload task does not take that lock.
 */
package app.rn

import app.horizon.host.InstanceState
import app.rn.engine.WarmUpConfig
import app.rn.engine.XhsRNInstance
import com.lorvodex.utils.core.TaskUtils
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager
import com.lorvodex.xhsreactnative.engine.XhsRNInstancePool
import screenshot.ScreenshotTask
import java.util.Queue

/**
 * 实例池任务：清理脏实例、检查闲置实例、预加载缺失实例。
 */
object RnPoolTasks {

    /**
     * 销毁状态为 [InstanceState.WAITING_DESTROY] 或 [InstanceState.DIRTY] 的实例。
     */
    val destroyDirtyTask = DestroyDirtyInstancesTask()
    class DestroyDirtyInstancesTask: Function0<Unit> {
        override fun invoke() {
            val pool : Queue<XhsRNInstance> = XhsRNInstancePool.instanceQueue
            synchronized(pool) {
                pool.iterator().run {
                    while (hasNext()) {
                        next().also { instance ->
                            if (instance?.state == InstanceState.WAITING_DESTROY || instance?.state == InstanceState.DIRTY) {
                                // Removal goes through the iterator so the walk can continue past
                                // the dropped element, and it happens before destroyInstance so
                                // the queue no longer holds the instance being torn down.
                                remove()
                                instance?.destroyInstance()
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 检查闲置实例，标记为待销毁。
     */
    val checkIdleTask = CheckIdleInstancesTask()
    class CheckIdleInstancesTask : Function0<Unit> {
        override fun invoke() {
            val pool : Queue<XhsRNInstance> = XhsRNInstancePool.instanceQueue
            synchronized(pool) {
                pool.iterator().run {
                    while (hasNext()) {
                        val instance = next()
                        when (instance?.state) {
                            InstanceState.IDLE -> {
                                // Whitelisted idle instances are never marked here, so they stay
                                // in the pool whether or not they are alive or past the timeout.
                                if (WarmUpConfig.hammerAppWhitelist.contains(instance.bundleName)) {
                                    continue
                                }
                                // 检查实例是否存活
                                if (instance.reactInstanceManager.currentReactContext?.hasActiveReactInstance() != true) {
                                    instance.state = InstanceState.WAITING_DESTROY
                                }
                                // 检查实例是否超时
                                if (instance.lastUsedTime + WarmUpConfig.instanceDestroyTimeoutMs < System.currentTimeMillis()) {
                                    instance.state = InstanceState.WAITING_DESTROY
                                }
                            }
                            InstanceState.NOT_INITIALIZED -> {
                                // A fixed 10000 ms grace period applies: an instance created at t
                                // that is still NOT_INITIALIZED after t+10000 is marked for
                                // destruction by the next cleanup.
                                if (instance.createdTime + 10000L < System.currentTimeMillis()) {
                                    instance.state = InstanceState.WAITING_DESTROY
                                }
                            }
                            else -> {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 对白名单中缺失的实例进行预加载。
     */
    val preloadMissingTask = PreloadMissingInstancesTask()
    class PreloadMissingInstancesTask : Function0<Unit> {
        override fun invoke() {
            WarmUpConfig.hammerAppWhitelist
                .forEach { bundleName ->
                    val idle = XhsRNInstanceManager.searchIdleInstance(bundleName)
                    // Only a null idle search triggers a preload. A bundle still missing on the
                    // next run gets another posted task, because nothing here records posts
                    // already made.
                    if (idle == null) {
                        TaskUtils.post(ScreenshotTask(bundleName, 5))
                    }
                }
        }
    }

}
