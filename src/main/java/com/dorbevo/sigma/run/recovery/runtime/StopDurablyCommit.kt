package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

/**
 * Commits [run] as STOPPING through this engine, for its current source.
 */
private suspend fun RunSessionEngine.stopDurablyCommit(
    run: RunRecoverySession,
): CommitOutcome = closeAndCommitState(
    session = run,
    source = sourceIdentity,
    error = null,
    stopping = true,
    action = "stop",
)
