package app.timing

import com.lorvodex.skynet.annotations.Priority

/**
 * The calling thread's request task settings, read when a throttled call executes on it: the
 * priority its request task runs at (MIDDLE, a call adapter's default, until set) and how many
 * tasks the extra thread pool held (0 until set).
 */
class ThreadPoolConfigHolder {
    @JvmField
    var requestTaskPriority: Int = Priority.MIDDLE.num

    @JvmField
    var extraThreadPoolTaskNums: Int = 0

    companion object {
        private val holders = ThreadLocal.withInitial { ThreadPoolConfigHolder() }

        /** The holder of the calling thread. */
        @JvmStatic
        fun current(): ThreadPoolConfigHolder = holders.get()
    }
}
