/*
 * Forwards a cancellation, together with the session, source identity and port, to the engine's
 * abort path for a source-owned start.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import java.util.concurrent.CancellationException

private class StartSourceOwnedCancel(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val identity: RunSourceIdentity,
    private val port: RunSessionPort,
    private val cancellation: CancellationException
) {
    suspend operator fun invoke() =
        engine.abortSourceOwnedStart(session, identity, port, cancellation)
}
