package app.compose.utils

import androidx.compose.runtime.MutableLongState

/**
 * Click action of debouncedClickable: runs onClick only when at least intervalMs have passed since
 * the last accepted click, whose time it keeps in lastClickTime.
 */
class DebouncedClick(
    private val intervalMs: Long,
    private val onClick: () -> Unit,
    private val lastClickTime: MutableLongState
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.longValue >= intervalMs) {
            lastClickTime.longValue = now
            onClick()
        }
    }
}
