package com.dorbevo.sigma.run.recovery.runtime

/**
 * Runs the attempt in the caller's coroutine; exceptions propagate unchanged.
 */
private suspend fun persistenceAttemptContinuation(
    attempt: suspend () -> RunAttemptResult,
): RunAttemptResult = attempt()
