package app.queue

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A FIFO work queue whose bound may change while it is in use: an offer fails once [capacity]
 * elements are waiting, so a pool using it starts extra threads or rejects the task.
 */
class ResizableQueue<E>(capacity: Int) : LinkedBlockingQueue<E>() {
    @Volatile
    var capacity: Int = capacity

    @Synchronized
    override fun offer(e: E): Boolean = if (size >= capacity) false else super.offer(e)

    override fun offer(e: E, timeout: Long, unit: TimeUnit): Boolean = offer(e)

    override fun remainingCapacity(): Int = maxOf(capacity - size, 0)
}
