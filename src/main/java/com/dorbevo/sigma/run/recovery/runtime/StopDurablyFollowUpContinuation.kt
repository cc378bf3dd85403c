package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

/**
 * Same target and arguments as stopDurablyCommit, so both return identical results.
 */
private suspend fun RunSessionEngine.stopDurablyFollowUpContinuation(
    run: RunRecoverySession,
): CommitOutcome = closeAndCommitState(
    session = run,
    source = sourceIdentity,
    error = null,
    stopping = true,
    action = "stop",
)
