package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.Deferred

/**
 * Suspends until the attempt completes; its failure or cancellation is rethrown here.
 */
private suspend fun awaitPersistenceBudgetContinuation(
    attempt: Deferred<RunAttemptResult>,
): RunAttemptResult = attempt.await()
