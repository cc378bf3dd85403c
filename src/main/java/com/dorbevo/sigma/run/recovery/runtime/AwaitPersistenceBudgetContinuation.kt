/*
 * Suspends until the deferred persistence attempt finishes, returning its outcome or rethrowing
 * its failure.
 */
package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.Deferred
import run.recovery.RunRecoveryIncidentOutcome

private suspend fun awaitPersistenceBudgetContinuation(
    attempt: Deferred<RunRecoveryIncidentOutcome>,
): RunRecoveryIncidentOutcome = attempt.await()
