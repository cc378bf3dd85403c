/*
 * Settles a cadence batch after its transport was cancelled, picking unknown or retryable
 * completion from a shared flag, then publishes current depth.
 */
package run.recovery.upload

import kotlin.jvm.internal.Ref
import run.recovery.store.RunCadenceBatch

private class DrainCancelRunner(
    private val cancelled: Ref.BooleanRef,
    private val scheduler: RunCadenceUploadScheduler,
    private val batch: RunCadenceBatch,
    private val sessionId: String,
    private val elapsedMillis: Long,
    private val depthSessionId: String,
) {
    suspend fun run(): Any? {
        // True means the transport was already invoked, so the outcome is unknown.
        if (cancelled.element) {
            scheduler.completeUnknown(batch, sessionId, "cadence transport was cancelled after invocation")
        } else {
            scheduler.completeRetryable(batch, sessionId, "cadence transport was cancelled before invocation", elapsedMillis)
        }
        return scheduler.publishCurrentDepth(depthSessionId)
    }
}
