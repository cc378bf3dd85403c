/*
 * Commits a prepare receipt for a run to the store, recording the run's state, source generation
 * and revision.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunAction
import run.recovery.store.RunCommandReceipt
import run.recovery.store.RunRecoverySession

internal suspend fun RunSessionEngine.preparePersistenceContinuation(
    run: RunRecoverySession,
    prepare: RecoveryCommand.Prepare,
    createdAtMillis: Long,
) {
    // The receipt's state, generation and revision come from run itself, so they match the point
    // being committed.
    store.commitPoint(
        run = run,
        receipt = RunCommandReceipt(
            clientSessionId = run.clientSessionId,
            commandId = prepare.commandId,
            commandType = RunAction.PREPARE,
            committedState = run.state,
            sourceGeneration = run.sourceGeneration,
            revision = run.revision,
            createdAtMillis = createdAtMillis,
        ),
    )
}
