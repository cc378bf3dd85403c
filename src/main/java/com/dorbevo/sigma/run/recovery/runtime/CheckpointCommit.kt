/*
 * Commits a checkpoint for a session as a RUNNING-to-RUNNING state transition. The transition is
 * guarded by the generation, revision and state of the session snapshot the caller passes in.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoveryCheckpoint
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunStateTransition
import run.recovery.store.SessionState

private class CheckpointCommit(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val checkpoint: RunRecoveryCheckpoint
) {
    /**
     * Because the expected and target states match, the write stores the final checkpoint and a
     * fresh clock timestamp without moving the state.
     */
    suspend operator fun invoke() = engine.store.updateSession(
        RunStateTransition(
            clientSessionId = session.clientSessionId,
            expectedSourceGeneration = session.sourceGeneration,
            expectedRevision = session.revision,
            expectedState = SessionState.RUNNING,
            targetState = SessionState.RUNNING,
            finalCheckpoint = checkpoint,
            updatedAtMillis = engine.clock.now()
        )
    )
}
