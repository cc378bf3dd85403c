package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import java.util.concurrent.CancellationException

/**
 * Closes and commits [session] when [useRecoveryPath] is set; otherwise cancels it
 * with [cancellation] and commits the cancellation.
 */
internal suspend fun closeAndCommitTask(
    useRecoveryPath: Boolean,
    engine: RunSessionEngine,
    session: RunRecoverySession,
    identity: RunSourceIdentity,
    port: RunSessionPort,
    cancellation: CancellationException
): RunRecoverySession = if (useRecoveryPath) {
    // On the recovery path the session is closed, not cancelled, so cancellation is ignored.
    engine.closeAndCommit(
        session = session,
        port = port,
        identity = identity
    )
} else {
    // Without the recovery path the session is cancelled with cancellation, then committed.
    engine.cancelAndCommit(
        session = session,
        identity = identity,
        port = port,
        cancellation = cancellation
    )
}
