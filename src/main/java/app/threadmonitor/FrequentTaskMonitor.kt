/*
 * Process-wide state for frequent-task monitoring: a replaceable config that starts as
 * DEFAULT_CONFIG, per-key enabled flags and timestamp queues in concurrent maps, and two
 * LockedHolder windows.
 */
package app.threadmonitor

import com.lorvodex.thread_lib.monitor.frequent_task.FrequentTaskConfig
import data.holder.LockedHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

object FrequentTaskMonitor {

    val DEFAULT_CONFIG = FrequentTaskConfig()

    @Volatile
    var config: FrequentTaskConfig = DEFAULT_CONFIG

    val enabledFlags: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    val taskTimestamps: ConcurrentHashMap<String, ConcurrentLinkedQueue<Long>> = ConcurrentHashMap()

    val shortWindow: LockedHolder = LockedHolder(200)
    val longWindow: LockedHolder = LockedHolder(300)

    private const val POLL_INTERVAL_FLOOR_MS = 1000L

    // 轮询间隔，不低于 POLL_INTERVAL_FLOOR_MS
    private val pollIntervalMs by lazy {
        // Read once, on first access, from the config current then, so later config changes leave
        // it unchanged; a configured 300 becomes 1000.
        Math.max(config.pollIntervalMs, POLL_INTERVAL_FLOOR_MS)
    }
}
