/*
 * Forwards accepted cadence samples to a durable writer as store samples, but only when they come
 * from the bound client session and source generation. The writer's admission result decides the
 * rest: admitted, duplicate or invalid samples pass silently, and any other result is reported
 * through onFailure and then thrown to the caller.
 */
package com.dorbevo.sigma.run.recovery.runtime

import accepted.pipeline.AcceptedCadenceSample
import accepted.pipeline.StateListener
import run.recovery.store.AdmissionResult
import run.recovery.store.RunCadencePayload
import run.recovery.store.RunCadenceSample

class RunAcceptedCadenceSink(
    private val source: RunSourceIdentity,
    private val writer: ElapsedClock,
    private val onFailure: (Throwable) -> Unit,
) : StateListener {

    override fun onStateChanged(sample: AcceptedCadenceSample) {
        val admission = if (
            sample.clientSessionId == source.clientSessionId &&
            sample.sourceGeneration == source.sourceGeneration
        ) {
            writer.admit(
                RunCadenceSample(
                    clientSessionId = sample.clientSessionId,
                    sourceGeneration = sample.sourceGeneration,
                    sequence = sample.deliverySequence,
                    sectionId = sample.sectionId,
                    payload = RunCadencePayload(
                        time = sample.point.timestamp,
                        value = sample.point.stepFrequency,
                        stepCount = sample.point.stepCount,
                        stepInterval = sample.point.stepInterval,
                        stepFrequencyLevel = sample.point.level,
                    ),
                ),
            )
        } else {
            // A sample from another session or generation yields Finished, which falls to the else
            // branch below, so a mismatch is reported and thrown just like a writer failure.
            AdmissionResult.Finished.INSTANCE
        }
        when (admission) {
            is AdmissionResult.Admitted,
            is AdmissionResult.Duplicate,
            is AdmissionResult.Invalid,
            -> Unit
            else -> {
                val error =
                    IllegalStateException("Accepted cadence could not enter durable writer: $admission")
                onFailure(error)
                // Thrown after onFailure so the listener's caller also sees the error.
                throw error
            }
        }
    }
}
