/*
 * Picks the session a stop request acts on. An active session from the store is admitted with the
 * flag false, and no active session yields null. On RunRecoveryBlockedException the engine's
 * current session is mapped to its terminal owner, whose terminal-recovery session or stored
 * snapshot is admitted with the flag true.
 */
package com.dorbevo.sigma.run.recovery.runtime

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException

private class RefreshForStopAdmission(private val engine: RunSessionEngine) {
    suspend fun admit(): RunSessionEngine.StopAdmission? {
        val failure = try {
            engine.store.loadActiveSession()?.let { return RunSessionEngine.StopAdmission(it, false) }
            return null
        } catch (failure: RunRecoveryBlockedException) {
            failure
        }
        // A blocked store can still be stopped through the last session this engine knew about.
        val owner = engine.currentSession?.run {
            engine.terminalOwnerOf(this)
        } ?: throw failure
        return engine.store.loadActiveSessionForTerminalRecovery(owner)?.let { RunSessionEngine.StopAdmission(it, true) }
            ?: engine.store.loadSessionSnapshot(owner)?.let { RunSessionEngine.StopAdmission(it, true) }
            ?: throw failure
    }
}
