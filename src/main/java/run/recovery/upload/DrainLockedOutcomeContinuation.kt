/*
 * Sends one GPS batch through the scheduler's dispatcher, tagging the attempt with a key built
 * from the batch id, the session's track id and the attempt token.
 */
package run.recovery.upload

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunGpsBatch

suspend fun RunGpsUploadScheduler.drainLockedOutcome(
    batch: RunGpsBatch,
    rows: List<RunAcceptedPoint>,
    session: RunRecoverySession,
    attemptToken: String,
): UploadOutcome {
    // Throws CancellationException if the coroutine was cancelled, so nothing is sent after
    // cancellation.
    currentCoroutineContext().ensureActive()
    return dispatcher.sendBatches(
        batch,
        rows,
        RunGpsAttemptCausalKey(
            batchId = batch.batchId,
            trackId = session.trackId,
            attemptToken = attemptToken,
        ),
    )
}
