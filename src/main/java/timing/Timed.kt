package timing

import android.os.SystemClock

/**
 * Runs block and gives back its result with the time the block took, in milliseconds.
 */
fun <T> timed(block: () -> T): Pair<T, Long> {
    val start = SystemClock.elapsedRealtime()
    val result = block()
    return result to (SystemClock.elapsedRealtime() - start)
}
