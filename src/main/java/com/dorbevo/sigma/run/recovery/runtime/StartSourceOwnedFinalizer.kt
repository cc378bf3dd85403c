/*
 * Captures a session, source identity, port and failure so that finalize hands all four to the
 * engine's source-owned finalizer.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class StartSourceOwnedFinalizer(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val identity: RunSourceIdentity,
    private val port: RunSessionPort,
    private val failure: Throwable,
) {
    suspend fun finalize() = engine.runSourceOwnedFinalizer(session, identity, port, failure)
}
