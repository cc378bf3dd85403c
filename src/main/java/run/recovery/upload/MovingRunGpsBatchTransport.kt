/*
 * Turns one stored GPS batch and its accepted points into a TrackPackedBatch, sends it through a
 * replaceable suspend function, and maps the result to an UploadOutcome. Checks and packing run
 * first, and any failure there becomes a retryable failure before anything is sent. A true send
 * result means Acknowledged; false or a thrown error means a retryable failure.
 * CancellationException is rethrown in both stages so coroutine cancellation still propagates.
 */
package run.recovery.upload

import app.maptrack.TrackPackedBatch
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import java.util.concurrent.CancellationException
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunGpsBatch

internal class MovingRunGpsBatchTransport(
    private val sendFunction: suspend (TrackPackedBatch) -> Boolean =
        { request -> request.awaitLiveTrackUpload() },
) : UploadBatchSender {
    override suspend fun sendBatches(
        batch: RunGpsBatch,
        items: List<RunAcceptedPoint>,
        key: RunGpsAttemptCausalKey,
    ): UploadOutcome {
        val packed = try {
            require(key.batchId == batch.batchId) { "GPS causal key batch mismatch" }
            // The endpoint takes an Int batch index starting at 1, so zero, negative or over-Int
            // ids are rejected before toInt() could wrap them.
            require(batch.batchId in 1L..Int.MAX_VALUE.toLong()) { "GPS batch id exceeds endpoint range" }
            require(batch.sectionId in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) {
                "GPS section id exceeds endpoint range"
            }
            require(items.size == batch.itemCount) { "GPS batch point count mismatch" }
            // Points must be exactly the run firstSequence..lastSequence in order; for 5..7 the
            // sequences must be [5, 6, 7], so a gap, duplicate or reordering fails.
            require(items.map(RunAcceptedPoint::sequence) == (batch.firstSequence..batch.lastSequence).toList()) {
                "GPS batch coverage mismatch"
            }
            TrackPackedBatch(
                runSessionId = key.trackId,
                batchIndex = batch.batchId.toInt(),
                sectionId = batch.sectionId.toInt(),
                points = items.map { item ->
                    val payload = item.payload
                    RedMapPoint(
                        payload.latitude,
                        payload.longitude,
                        payload.locationTimeMillis,
                        payload.altitudeMeters ?: 0.0,
                    ).also { point ->
                        point.sessionElapsedMillis = payload.durationMillis
                        point.activeElapsedMillis = payload.activeDurationMillis
                        point.wallTimeMillis = payload.locationTimeMillis
                        // Nanoseconds to whole milliseconds, truncating: 2_500_000 ns becomes 2
                        // ms.
                        point.elapsedRealtimeMs = payload.elapsedRealtimeNanos / 1_000_000L
                    }
                },
            )
        } catch (failure: Throwable) {
            if (failure is CancellationException) throw failure
            return UploadOutcome.RetryableFailure(failure.message ?: "GPS request construction failed", failure)
        }
        return try {
            if (sendFunction(packed)) UploadOutcome.Acknowledged
            else UploadOutcome.RetryableFailure("GPS endpoint returned non-success")
        } catch (failure: Throwable) {
            if (failure is CancellationException) throw failure
            UploadOutcome.RetryableFailure(failure.message ?: "GPS response was not observed", failure)
        }
    }
}
