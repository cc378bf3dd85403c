package app.pool

import java.util.concurrent.LinkedBlockingQueue

/**
 * The tasks waiting for a pool thread, in arrival order.
 */
object PendingTasks {
    @JvmField
    val queue = LinkedBlockingQueue<Runnable>()
}
