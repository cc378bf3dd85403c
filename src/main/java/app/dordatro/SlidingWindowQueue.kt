/*
 * Holds a bounded, optionally time-limited window of timestamped values in a PriorityBlockingQueue
 * ordered by SortComparator. add runs onAdded, inserts the value, removes the head if the queue
 * exceeds maxSize, then drops expired heads. Every removal goes through onEvicted and decrements
 * size, so subclasses can keep aggregates in step; a maxAge of zero or less turns expiry off.
 */
package app.dordatro

import android.os.SystemClock
import app.netconfig.ElapsedTimestamp
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

open class SlidingWindowQueue<T : ElapsedTimestamp>(
    val maxSize: Int,
    val maxAge: Long,
    val timeUnit: TimeUnit,
) {

    protected val queueHolder = lazy {
        PriorityBlockingQueue<T>(11, SortComparator(0))
    }

    val queue: PriorityBlockingQueue<T>
        get() = queueHolder.value

    var size: Int = 0
        set(value) {
            field = value
        }


    /**
     * The base hooks throw, so a subclass used with add must override both.
     */
    open fun onAdded(value: T) {
        throw NullPointerException()
    }

    open fun onEvicted(value: T) {
        throw NullPointerException()
    }

    @Synchronized
    fun add(value: T) {
        onAdded(value)

        queue.add(value)
        size++

        if (queue.size > maxSize) {
            val evicted = queue.remove()
            onEvicted(evicted)
            size--
        }

        evictExpired()
    }

    // 淘汰过期数据
    @Synchronized
    fun evictExpired() {
        if (maxAge <= 0) return

        val now = SystemClock.elapsedRealtime()
        val ttlMs = timeUnit.toMillis(maxAge)

        while (true) {
            val head = queue.peek() ?: break
            // Only the head is checked, and the loop stops at the first head still in range.
            // Example: maxAge 30 SECONDS gives ttlMs 30000, so a head stamped 100000 goes once now
            // reaches 130000.
            if (head.timeStamp + ttlMs <= now) {
                val expired = queue.remove()
                onEvicted(expired)
                size--
            } else {
                break
            }
        }
    }
}
