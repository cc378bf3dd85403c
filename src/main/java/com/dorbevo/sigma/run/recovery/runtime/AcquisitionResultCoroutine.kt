/*
 * Runs one recovery attempt to a definite outcome, turning any non-cancellation throw into FAILED,
 * and stores it under the authority lock before reporting it.
 */
package com.dorbevo.sigma.run.recovery.runtime

import kotlin.coroutines.cancellation.CancellationException
import run.recovery.RecoveryStatus
import run.recovery.RunRecoveryIncidentOutcome

// Runs the recovery block, records its outcome on the slot still held by this token, then reports it.
internal suspend fun acquisitionResult(
    block: suspend (RecoveryScope) -> RunRecoveryIncidentOutcome,
    token: RecoveryScope,
    authority: RunRecoveryAttemptAuthority,
    key: RunRecoveryAttemptAuthority.Key,
): RunRecoveryIncidentOutcome {
    val outcome = try {
        block(token)
    } catch (cancelled: CancellationException) {
        // Rethrown so cancellation still propagates instead of being turned into a FAILED outcome
        // by the catch below.
        throw cancelled
    } catch (failure: Throwable) {
        RunRecoveryIncidentOutcome(RecoveryStatus.FAILED)
    }
    synchronized(authority) {
        // Matches by token identity, so a slot that was evicted or replaced is left untouched.
        authority.slots[key]?.takeIf { it.token === token }?.apply {
            completedOutcome = outcome
            completedAtMillis = authority.clockMillis()
        }
    }
    runCatching { authority.onResult(token, outcome) }
    return outcome
}
