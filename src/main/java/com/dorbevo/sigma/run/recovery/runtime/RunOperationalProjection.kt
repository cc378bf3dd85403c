/*
 * Holds a snapshot of the recovery runtime's state: the live and durable sessions, whether capture
 * is active, any failure, and whether the actor is ready. A health status is derived from these
 * values.
 */
package com.dorbevo.sigma.run.recovery.runtime

import com.dorbevo.sigma.run.recovery.persistence.RunPersistenceFatalFailure
import run.recovery.store.HealthStatus
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState

internal data class RunOperationalProjection(
    val session: RunRecoverySession?,
    val durableSession: RunRecoverySession?,
    val sessionProjectionDurable: Boolean,
    val captureActive: Boolean,
    val failureReason: RunFailureReason?,
    val fatalFailure: RunPersistenceFatalFailure?,
    /** True once the engine's actor has restored its session and takes commands. */
    val actorReady: Boolean,
) {
    /**
     * A PERSISTENCE_FATAL failure forces FAILED; otherwise the session's durability is used, or
     * null when there is no session.
     */
    val status: HealthStatus? =
        if (failureReason == RunFailureReason.PERSISTENCE_FATAL) {
            HealthStatus.FAILED
        } else {
            session?.durability
        }

    init {
        if (sessionProjectionDurable && failureReason == null &&
            session != null && session.autoRecoverable &&
            session.durability == HealthStatus.HEALTHY
        ) {
            SessionState.STARTING
        }
    }
}
