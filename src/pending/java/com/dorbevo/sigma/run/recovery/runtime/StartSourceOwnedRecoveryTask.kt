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
        // Sequence and recording generation restart at zero and the cancellation time is cleared,
        // while the totals come from checkpoint.
        accepted = session.copy(
            state = SessionState.RUNNING,
            nextSequence = 0L,
            distanceMeters = checkpoint.distanceMeters,
            durationMillis = checkpoint.durationMillis,
            activeDurationMillis = checkpoint.activeDurationMillis,
            calories = checkpoint.calories,
            sectionId = checkpoint.sectionId,
            recordingGeneration = 0L,
            lastLocationWallTimeMillis = checkpoint.lastLocationWallTimeMillis,
            cancellationWallTimeMillis = null,
            clientSessionId = clientSessionId
        )
    }
    engine.applyPersistenceFailure(accepted, identity, error)
}
