package app.poolcounters

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The older per-pool counters, by pool name, that the pool monitor reads beside each pool's own stats. */
object PoolMonitorLegacy {
    /** One pool's counts: calls, errors, pending and sampled tasks, and the total and longest time taken. */
    class Counter {
        @JvmField val calls = AtomicInteger(0)
        @JvmField val errors = AtomicInteger(0)
        @JvmField val pending = AtomicInteger(0)
        @JvmField val sampledCount = AtomicInteger(0)
        @Volatile @JvmField var totalElapsed: Int = 0
        @Volatile @JvmField var maxElapsed: Int = 0
    }

    @JvmField
    val queueSizes = ConcurrentHashMap<String, Counter>()
}
