/*
 * Admits each capture directive at most once after the suspend validator approves it, then fires
 * the started, accepted and completed callbacks in that order and returns true.
 */
package com.dorbevo.sigma.run.notification

import com.dorbevo.sigma.run.recovery.runtime.RunCaptureFailClosedDirective

internal class RunCaptureFailClosedHostHandler(
    private val validator: suspend (RunCaptureFailClosedDirective) -> Boolean,
    private val onCaptureStarted: () -> Unit,
    private val onCaptureAccepted: () -> Unit,
    private val onCaptureCompleted: () -> Unit,
) {
    private val admittedRuntimes = mutableSetOf<RunCaptureFailClosedDirective>()

    suspend fun handle(directive: RunCaptureFailClosedDirective): Boolean {
        if (!validator(directive)) return false
        // Set add returns false when an equal directive was already admitted, so repeats are
        // refused without callbacks.
        if (!synchronized(admittedRuntimes) { admittedRuntimes.add(directive) }) return false
        onCaptureStarted()
        onCaptureAccepted()
        onCaptureCompleted()
        return true
    }
}
