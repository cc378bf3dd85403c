/*
 * Runs the given suspending persistence attempt in the caller's coroutine and returns its outcome.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.RunRecoveryIncidentOutcome

private suspend fun persistenceAttemptContinuation(
    attempt: suspend () -> RunRecoveryIncidentOutcome,
): RunRecoveryIncidentOutcome = attempt()
