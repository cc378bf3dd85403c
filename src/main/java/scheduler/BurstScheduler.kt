package scheduler

import java.util.concurrent.Executors

/**
 * Runs burst (CPU boost) work off the caller's thread, one block at a time in the order scheduled,
 * on a thread named after the block's key.
 */
object BurstScheduler {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "burst-scheduler") }

    @JvmStatic
    fun schedule(key: String, block: () -> Unit) {
        executor.execute {
            val thread = Thread.currentThread()
            val name = thread.name
            thread.name = "burst-$key"
            try {
                block()
            } finally {
                thread.name = name
            }
        }
    }
}
