package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

/**
 * Delegates to persistDurableStop, passing this engine as the persistence host.
 */
private suspend fun RunSessionEngine.stopDurablyContinuation2(
    run: RunRecoverySession,
): RunActionResult = persistDurableStop(
    run = run,
    sessionPort = sessionPort,
    persistenceHost = this,
    sourceIdentity = sourceIdentity,
)
