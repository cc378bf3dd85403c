/*
 * Fails a source-owned start with the given reason and cause, reading the session from the shared
 * holder at call time rather than at construction.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import kotlin.jvm.internal.Ref

private class StartSourceOwnedRetry(
    private val engine: RunSessionEngine,
    private val holder: Ref.ObjectRef<RunRecoverySession?>,
    private val identity: RunSourceIdentity,
    private val port: RunSessionPort,
    private val reason: String,
    private val cause: Throwable
) {
    suspend operator fun invoke() {
        // requireNotNull throws IllegalArgumentException while the holder is empty, so the holder
        // must be filled before this runs.
        val session = requireNotNull(holder.element)
        engine.failSourceOwnedStart(session, identity, port, reason, cause)
    }
}
