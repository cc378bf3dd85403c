package common

import android.os.SystemClock
import android.view.View

/**
 * Click listener that runs action only when at least intervalMs have passed since the last click
 * it let through, so a double tap doesn't run the action twice.
 */
class ThrottleClickListener(private val intervalMs: Long, private val action: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) return
        lastClickTime = now
        action(v)
    }
}
