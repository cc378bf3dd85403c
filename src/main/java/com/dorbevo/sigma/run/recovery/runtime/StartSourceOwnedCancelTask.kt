package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import java.util.concurrent.CancellationException

/**
 * Cancels the source-owned [session] with [cancellation].
 */
internal suspend fun startSourceOwnedCancelTask(
    engine: RunSessionEngine,
    session: RunRecoverySession,
    identity: RunSourceIdentity,
    port: RunSessionPort,
    cancellation: CancellationException
): RunRecoverySession = engine.cancelSourceOwnedSession(
    session = session,
    identity = identity,
    port = port,
    cancellation = cancellation
)
