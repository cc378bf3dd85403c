/*
 * Turns a cadence batch and its sample rows into a step-frequency upload request and sends it,
 * mapping the result to a DispatchOutcome. Validation failures and a throwing onAttempt hook yield
 * ProvenNotDispatched, because nothing was sent. A false return or an exception from the send
 * yields Unknown, because the server may still have received the request. CancellationException is
 * rethrown at each step so that cancellation is never reported as an outcome.
 */
package run.recovery.upload

import app.state4.StepFrequencyPoint
import app.state4.StepFrequencyUploadRequest
import java.util.concurrent.CancellationException
import run.recovery.store.RunCadenceBatch
import run.recovery.store.RunCadenceSample

internal class StepFrequencyRunCadenceBatchTransport(
    private val sendAttempt: suspend (StepFrequencyUploadRequest) -> Boolean = { request -> StepFrequencyUploadJob(request).run() },
    private val onAttempt: (RunCadenceAttemptCausalKey) -> Unit = {},
) : UploadSubmitter {
    override suspend fun submitBatch(
        batch: RunCadenceBatch,
        rows: List<RunCadenceSample>,
        attemptCausalKey: RunCadenceAttemptCausalKey,
    ): DispatchOutcome {
        val request = runCatching {
            // Every check below runs before any send, so a mismatch is reported as not dispatched.
            require(attemptCausalKey.batchId == batch.batchId) { "Cadence causal key batch mismatch" }
            require(rows.size == batch.itemCount) { "Cadence batch sample count mismatch" }
            // Rows must match the batch's sequence range exactly and in order. For first 5 and
            // last 7, only [5, 6, 7] passes; [5, 7, 6] or [5, 7] fails.
            require(rows.map { it.sequence } == (batch.firstSequence..batch.lastSequence).toList()) {
                "Cadence batch coverage mismatch"
            }
            // Each row must share the batch's client session, source generation and section.
            require(rows.all {
                it.clientSessionId == batch.clientSessionId &&
                    it.sourceGeneration == batch.sourceGeneration &&
                    it.sectionId == batch.sectionId
            }) { "Cadence batch ownership mismatch" }
            StepFrequencyUploadRequest(
                points = rows.map { row ->
                    StepFrequencyPoint(
                        timestamp = row.payload.time,
                        stepFrequency = row.payload.value,
                        stepCount = row.payload.stepCount,
                        stepInterval = row.payload.stepInterval,
                        level = row.payload.stepFrequencyLevel,
                    )
                },
            )
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            return DispatchOutcome.ProvenNotDispatched(
                error.message ?: "cadence request construction failed",
            )
        }
        // The hook sees the causal key before the network call. If the hook throws, the send is
        // skipped.
        runCatching { onAttempt(attemptCausalKey) }.getOrElse { error ->
            if (error is CancellationException) throw error
            return DispatchOutcome.ProvenNotDispatched(
                error.message ?: "cadence attempt observation failed",
            )
        }
        // Only a true result counts as Accepted.
        return runCatching { sendAttempt(request) }.fold(
            onSuccess = { accepted ->
                if (accepted) {
                    DispatchOutcome.Accepted
                } else {
                    DispatchOutcome.Unknown("cadence endpoint returned a non-success response")
                }
            },
            onFailure = { error ->
                if (error is CancellationException) throw error
                DispatchOutcome.Unknown(error.message ?: "cadence response was not observed", error)
            },
        )
    }
}
