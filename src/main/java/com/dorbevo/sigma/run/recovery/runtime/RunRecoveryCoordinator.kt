/*
 * Every lookup, eviction and insert runs under the authority's monitor, so concurrent callers for
 * one key end up sharing a single slot. Attempts run on a supervisor scope on Dispatchers.Default,
 * so one failed attempt does not cancel the others. On success, the slot is stamped with its
 * outcome and time, then the outcome is reported to the authority.
 */
package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import run.recovery.RunRecoveryIncidentOutcome

/**
 * Acquires recovery attempts through one [RunRecoveryAttemptAuthority]: a caller whose owner and
 * trigger already have a running or still reusable attempt joins that attempt's result; otherwise
 * [acquireRecovery] starts [operation] as a new attempt at the given state version.
 */
object RunRecoveryCoordinator {
    private val authority = RunRecoveryAttemptAuthority(CoroutineScope(SupervisorJob() + Dispatchers.Default)) { _, _ -> }

    /**
     * getCompleted is an experimental coroutines API and needs this opt-in.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun acquireRecovery(
        spec: AcquisitionSpec,
        stateVersion: RunRecoveryIncidentGeneration,
        requestKey: String,
        trigger: RecoveryTrigger,
        operation: suspend () -> RunRecoveryIncidentOutcome,
    ): RunRecoveryAttemptAuthority.Slot = synchronized(authority) {
        // Only the TERMINAL lane is used here, and requestKey is not part of the key.
        val key = RunRecoveryAttemptAuthority.Key(spec, trigger, RunRecoveryAttemptAuthority.RecoveryLane.TERMINAL)
        val existing = authority.slots[key]
        if (existing != null && authority.isSlotReusable(existing, stateVersion, authority.clockMillis())) return existing
        // A slot that cannot be reused is dropped before its replacement goes in.
        authority.slots.remove(key)
        authority.evictCompletedSlots()
        val token = RecoveryScope(stateVersion)
        val result = authority.scope.async(CoroutineName(requestKey)) { operation() }
        val slot = RunRecoveryAttemptAuthority.Slot(token, result)
        authority.slots[key] = slot
        // A failed or cancelled attempt leaves completedOutcome and completedAtMillis unset.
        result.invokeOnCompletion { failure ->
            if (failure == null) {
                val outcome = result.getCompleted()
                synchronized(authority) {
                    slot.completedOutcome = outcome
                    slot.completedAtMillis = authority.clockMillis()
                }
                // This runs outside the monitor, after the slot already shows the outcome.
                authority.onResult(token, outcome)
            }
        }
        slot
    }
}
