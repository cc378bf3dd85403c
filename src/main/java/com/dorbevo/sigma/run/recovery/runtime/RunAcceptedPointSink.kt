/*
 * Converts accepted run points into store points and opens them on the session port when they
 * match the bound source. An admitted point reports its sequence through onSequence, and duplicate
 * or ignored results are dropped quietly. Any other result, including a source mismatch, is
 * reported through onFailure and then thrown.
 */
package com.dorbevo.sigma.run.recovery.runtime

import accepted.pipeline.AcceptedRunPoint
import accepted.pipeline.PointObserver
import run.recovery.store.PointAdmissionResult
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunPointPayload

class RunAcceptedPointSink(
    private val source: RunSourceIdentity,
    private val sink: RunSessionPort,
    private val onFailure: (Throwable) -> Unit,
    private val onSequence: (Long) -> Unit,
) : PointObserver {

    override fun onPoint(point: AcceptedRunPoint) {
        // Built before the source check, so a mismatched point is still converted even though it
        // is never opened.
        val acceptedPoint = RunAcceptedPoint(
            clientSessionId = point.clientSessionId,
            sourceGeneration = point.sourceGeneration,
            sequence = point.sequence,
            sectionId = point.sectionId,
            payload = RunPointPayload(
                latitude = point.latitude,
                longitude = point.longitude,
                altitudeMeters = point.altitudeMeters,
                accuracyMeters = point.accuracyMeters,
                provider = point.provider,
                locationTimeMillis = point.locationTimeMillis,
                elapsedRealtimeNanos = point.elapsedRealtimeNanos,
                durationMillis = point.durationMillis,
                activeDurationMillis = point.activeDurationMillis,
                distanceMeters = point.distanceMeters,
                calories = point.calories,
            ),
            null,
        )
        // Both mismatches map to Unknown, which reaches the else branch below: a point from
        // generation 4 under a binding for generation 5 is reported and thrown.
        val result = if (point.clientSessionId != source.clientSessionId) {
            PointAdmissionResult.Unknown.instance
        } else if (point.sourceGeneration != source.sourceGeneration) {
            PointAdmissionResult.Unknown.instance
        } else {
            sink.open(acceptedPoint)
        }
        // onSequence receives the sequence carried by the Admitted result, not the point's own
        // sequence.
        when (result) {
            is PointAdmissionResult.Admitted -> onSequence(result.sequence)
            is PointAdmissionResult.Duplicate,
            is PointAdmissionResult.Ignored,
            -> Unit
            else -> {
                val error = RunAcceptedPointSinkFailure(result)
                onFailure(error)
                throw error
            }
        }
    }
}
