/*
 * Saves the completion of a command, checked against the given session's source generation and
 * persisted sequence. It then caches the stored result and records a checkpoint-persisted event
 * for it.
 */
package com.dorbevo.sigma.run.recovery.runtime

import app.recovery.RunEvent
import run.recovery.store.RunAction
import run.recovery.store.RunCommandCompletion
import run.recovery.store.RunRecoveryCheckpoint
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState

internal suspend fun RunSessionEngine.complete(
    session: RunRecoverySession,
    commandId: String,
    commandType: RunAction,
    expectedState: SessionState,
    nextState: SessionState,
    checkpoint: RunRecoveryCheckpoint,
    recoverableAnchorUpdate: Boolean,
): RunRecoverySession {
    // expectedState comes from the caller, not from session.state, so the caller decides which
    // state the stored record must still be in.
    val completed = store.saveSession(
        RunCommandCompletion(
            clientSessionId = session.clientSessionId,
            commandId = commandId,
            commandType = commandType,
            expectedSourceGeneration = session.sourceGeneration,
            expectedPersistedSequence = session.persistedSequence,
            expectedState = expectedState,
            targetState = nextState,
            finalCheckpoint = checkpoint,
            autoRecoverable = recoverableAnchorUpdate,
            updatedAtMillis = clock.now(),
        ),
    )
    currentSession = completed
    // The event takes its persisted sequence from the record the store returned, not from the
    // input session.
    recordEvent(completed, RunEvent.CHECKPOINT_PERSISTED, persistedSequence = completed.persistedSequence)
    return completed
}
