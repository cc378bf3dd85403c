/*
 * Submits a cadence batch through the scheduler's sessions, setting a shared flag just before the
 * call so later cancellation is seen as post-invocation.
 */
package run.recovery.upload

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ensureActive
import run.recovery.store.RunCadenceBatch
import run.recovery.store.RunCadenceSample

private class DrainOutcomeRunner(
    private val cancelled: Ref.BooleanRef,
    private val scheduler: RunCadenceUploadScheduler,
    private val batch: RunCadenceBatch,
    private val samples: List<RunCadenceSample>,
    private val key: RunCadenceAttemptCausalKey,
) {
    suspend fun run(): Any {
        // Cancellation raised here leaves the flag false.
        coroutineContext.ensureActive()
        // Set once the transport is about to be invoked.
        cancelled.element = true
        return scheduler.sessions.submitBatch(batch, samples, key)
    }
}
