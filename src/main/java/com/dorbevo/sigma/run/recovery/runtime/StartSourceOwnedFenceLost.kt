/*
 * Reacts to a lost capture-host fence during a source-owned start. It chooses between aborting and
 * failing, based on the session currently held in the shared mutable holder.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState
import kotlin.jvm.internal.Ref

private class StartSourceOwnedFenceLost(
    private val holder: Ref.ObjectRef<RunRecoverySession?>,
    private val engine: RunSessionEngine,
    private val identity: RunSourceIdentity,
    private val port: RunSessionPort,
    private val reason: String,
    private val cause: RunCaptureHostFenceLostException,
    private val session: RunRecoverySession
) {
    suspend operator fun invoke(): Any? {
        val current = holder.element
        // A missing or non-RUNNING holder session aborts using the session captured at
        // construction. Only a RUNNING one takes the fail path, which then returns Unit.
        if (current == null || current.state != SessionState.RUNNING) {
            return engine.abortSourceOwnedStart(session, identity, port, cause)
        }
        engine.failSourceOwnedStart(current, identity, port, reason, cause)
        return Unit
    }
}
