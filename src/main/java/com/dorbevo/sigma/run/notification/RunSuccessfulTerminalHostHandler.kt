/*
 * Accepts a terminal directive only if the handler approves it and an equal directive is not
 * already active. It then passes the directive's track id and the progress callback to the gate.
 */
package com.dorbevo.sigma.run.notification

import com.dorbevo.sigma.run.recovery.runtime.RunSuccessfulTerminalHostDirective

internal class RunSuccessfulTerminalHostHandler(
    private val handler: suspend (RunSuccessfulTerminalHostDirective) -> Boolean,
    private val gate: (String, (Int) -> Unit) -> Boolean,
    val onDisposed: () -> Unit,
    val onProgress: (Int) -> Unit,
) {
    private val activeRuns = mutableSetOf<RunSuccessfulTerminalHostDirective>()

    suspend fun handle(directive: RunSuccessfulTerminalHostDirective): Boolean {
        if (!handler(directive)) return false
        // add returns false for a directive equal to one already in the set, so an equal directive
        // is refused while the first is active.
        val accepted = synchronized(activeRuns) { activeRuns.add(directive) }
        if (!accepted) return false
        return try {
            // A refused gate removes the directive again so it can be retried. An accepted one
            // stays in the set.
            gate(directive.trackId, onProgress).also { isIntentAccepted ->
                if (!isIntentAccepted) {
                    synchronized(activeRuns) { activeRuns.remove(directive) }
                }
            }
        } catch (exception: Throwable) {
            // The directive is removed before the exception is rethrown, so a failing gate does
            // not leave it marked active.
            synchronized(activeRuns) { activeRuns.remove(directive) }
            throw exception
        }
    }
}
