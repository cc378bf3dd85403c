package autoscroll

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Keeps a growing list following its new content: growth is added to [accumulator]'s pending
 * distance, and [frameRunnable] scrolls part of it off on each animation frame while
 * [canContinue] allows, so a burst of updates eases into one movement.
 */
class AutoScroller(val recyclerView: RecyclerView, private val canContinue: () -> Boolean) {

    /** Distance in pixels still to scroll. */
    class Accumulator {
        var pending: Double = 0.0
    }

    val accumulator = Accumulator()
    var running = false
    /** When the current movement started (uptimeMillis). */
    var startTime = 0L

    val frameRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!running) return
            if (!canScroll() || accumulator.pending <= 0.0) {
                stop()
                return
            }
            // Each frame takes a fifth of what is left, at least one pixel.
            val dy = ceil(min(accumulator.pending, max(1.0, accumulator.pending * FRAME_SHARE))).toInt()
            recyclerView.scrollBy(0, dy)
            accumulator.pending -= dy
            if (accumulator.pending > 0.0) recyclerView.postOnAnimation(this) else stop()
        }
    }

    fun canScroll(): Boolean = canContinue()

    /** Halts the movement and drops what was still pending. */
    fun stop() {
        running = false
        accumulator.pending = 0.0
        recyclerView.removeCallbacks(frameRunnable)
    }

    private companion object {
        const val FRAME_SHARE = 0.2
    }
}
