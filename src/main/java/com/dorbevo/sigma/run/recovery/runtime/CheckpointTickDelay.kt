/*
 * Wraps one suspending pause on the port at a fixed tick.
 */
package com.dorbevo.sigma.run.recovery.runtime

private class CheckpointTickDelay(
    private val port: RunSessionPort,
    private val tick: Long
) {
    suspend operator fun invoke() = port.pauseAt(tick)
}
