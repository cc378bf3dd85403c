/*
 * Completes a run command with a guarded update from the expected to the target state carrying the
 * final checkpoint. It then records a receipt built from the reloaded session and returns that
 * session.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException

internal suspend fun RoomRunRecoveryStore.completeCommandCoroutine(
    completion: RunCommandCompletion,
): RunRecoverySession {
    val p = completion.finalCheckpoint
    // The guard keys are session, command, source generation, persisted sequence and expected
    // state name, while p supplies the stored checkpoint totals.
    val cas = dao.completeCommand(
        completion.clientSessionId,
        completion.commandId,
        completion.expectedSourceGeneration,
        completion.expectedPersistedSequence,
        completion.expectedState.name,
        completion.targetState.name,
        p.distanceMeters,
        p.durationMillis,
        p.activeDurationMillis,
        p.calories,
        p.sectionId,
        p.lastLocationWallTimeMillis,
        completion.autoRecoverable,
        completion.updatedAtMillis,
    )
    if (cas != 1) throw StaleRunRecoverySessionException("Command completion guard was rejected")
    val owner = loadSessionRecord(completion.clientSessionId)
    // The receipt takes its state, generation and revision from the reloaded row, not from
    // completion.
    dao.insertCommandReceipt(
        RunCommandReceiptEntity(
            owner.clientSessionId,
            completion.commandId,
            completion.commandType.name,
            owner.state.name,
            owner.sourceGeneration,
            owner.revision,
            completion.updatedAtMillis,
        ),
    )
    return owner
}
