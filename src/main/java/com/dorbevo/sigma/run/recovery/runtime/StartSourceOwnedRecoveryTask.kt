package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoveryCheckpoint
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState
import kotlin.jvm.internal.Ref

/**
 * Records a persistence failure for the accepted session. When none was accepted,
 * [session] is moved to RUNNING with the values of [checkpoint] and used instead.
 */
internal suspend fun startSourceOwnedRecoveryTask(
    sessionRef: Ref.ObjectRef<RunRecoverySession?>,
    checkpoint: RunRecoveryCheckpoint,
    session: RunRecoverySession,
    clientSessionId: String,
    engine: RunSessionEngine,
    identity: RunSourceIdentity,
    error: Throwable
) {
    var accepted = sessionRef.element
    // A session already held by sessionRef is used as it is; the fallback below runs only when
    // none was accepted.
    if (accepted == null) {
        // The admitted sequence restarts at zero,
        // while the totals come from checkpoint.
        accepted = session.copy(
            state = SessionState.RUNNING,
            admittedSequence = 0L,
            distanceMeters = checkpoint.distanceMeters,
            durationMillis = checkpoint.durationMillis,
            activeDurationMillis = checkpoint.activeDurationMillis,
            calories = checkpoint.calories,
            sectionId = checkpoint.sectionId,
            lastLocationWallTimeMillis = checkpoint.lastLocationWallTimeMillis,
            clientSessionId = clientSessionId
        )
    }
    engine.applyPersistenceFailure(accepted, identity, error)
}
