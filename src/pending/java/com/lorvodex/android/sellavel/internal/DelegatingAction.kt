package com.lorvodex.android.sellavel.internal

/**
 * Function object whose invocation only forwards to receiver.runPending().
 */
internal class DelegatingAction(
    private val receiver: Clock3,
) : () -> Unit {
    override fun invoke() {
        receiver.runPending()
    }
}
