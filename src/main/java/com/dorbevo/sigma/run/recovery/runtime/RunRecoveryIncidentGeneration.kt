/*
 * Copies five fields of a RunRecoverySession into a value object whose equality, hashCode and copy
 * come from the data class.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState

data class RunRecoveryIncidentGeneration(
    val trackId: String,
    val state: SessionState,
    val sourceGeneration: Long,
    val pendingCommandId: String?,
    val lastCommandId: String?
) {
    companion object {
        // The session's generation as an incident sees it.
        @JvmStatic
        fun of(session: RunRecoverySession): RunRecoveryIncidentGeneration = RunRecoveryIncidentGeneration(
            session.trackId, session.state, session.sourceGeneration, session.pendingCommandId, session.lastCommandId
        )
    }
}
