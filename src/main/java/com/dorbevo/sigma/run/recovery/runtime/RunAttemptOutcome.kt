/*
 * Outcome of asking for a recovery attempt: Leader carries the token it runs under, while Joined
 * carries the incident id, authoritative attempt id and entry. Both expose the result as a
 * Deferred.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.RunRecoveryIncidentOutcome
import kotlinx.coroutines.Deferred

sealed interface RunAttemptOutcome {
    val result: Deferred<RunRecoveryIncidentOutcome>

    data class Leader(
        val token: RecoveryScope,
        override val result: Deferred<RunRecoveryIncidentOutcome>,
    ) : RunAttemptOutcome

    data class Joined(
        val recoveryIncidentId: String,
        val authoritativeAttemptId: String,
        val authoritativeEntry: RecoveryTrigger,
        override val result: Deferred<RunRecoveryIncidentOutcome>,
    ) : RunAttemptOutcome
}
