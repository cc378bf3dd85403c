/*
 * Marks the batch attempt retryable and due again at now, then publishes the track's current
 * depth.
 */
package run.recovery.upload

import run.recovery.store.RunGpsBatch

suspend fun RunGpsUploadScheduler.drainLockedStep(
    batch: RunGpsBatch,
    attemptToken: String,
    now: Long,
    trackId: String,
) = run {
    completeRetryable(batch = batch, attemptToken = attemptToken, nextAttemptAtMillis = now)
    publishCurrentDepth(trackId)
}
