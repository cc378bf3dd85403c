package app.threadpool3

import threadpool.SingleThreadPoolConfig

/**
 * A monitored thread pool, registered with ThreadPoolManager under its name: it takes dynamic
 * config, can be paused, resumed and reset, and drops queued tasks on request. Pools order by name.
 */
interface PoolStatsSource : Comparable<Any> {
    fun getPoolName(): String

    fun applyConfig(config: SingleThreadPoolConfig)

    fun onReset()

    fun onPause()

    fun onResume()

    fun remove(task: Runnable): Boolean

    /** Called when one of the pool's tasks has finished and let go of its callbacks. */
    fun onTaskReleased() {}
}
