/*
 * write returns the store's points since the session's source generation for its client session
 * id; nothing is stored here.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class StartSourceOwnedCadenceWriter(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
) {
    suspend fun write() = engine.store.loadPointsSince(
        session.sourceGeneration,
        session.clientSessionId,
    )
}
