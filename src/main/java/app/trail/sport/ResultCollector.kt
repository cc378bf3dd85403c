/*
 * Turns each unsettled-sport-data response into a recovery decision and, on most paths, a
 * SportInitData snapshot stored in the view model. Failed or empty responses discard the pending
 * recovery for the constructor's noteId and clear the view model's sport data. When the response
 * names a note, a local run claim may be tried first, and several of its outcomes end processing
 * early. Otherwise the response note becomes the current trace id and recovery resumes. Remote
 * stats are then merged with a matching local session, and any missing map center or start point
 * is derived from the track points.
 */
package app.trail.sport

import app.account3.AccountManager
import com.dorbevo.sigma.trail.model.SportInitData
import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel
import com.bellanor.google.protobuf.u_2
import geo.normalized
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import trace.TraceIdHolder
import app.recovery2.RecoveryManager
import app.response.BaseResponse
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.RunRecoveryDisplayMetadata
import run.recovery.RunRecoveryState
import app.storage.KeyValueStore
import track.TrackExtent
import app.track.model.UnsettledSportDataResponse

class ResultCollector(
    private val noteId: String,
    private val viewModel: HistoryTrailViewModel,
) : FlowCollector<BaseResponse<UnsettledSportDataResponse>> {
    override suspend fun emit(value: BaseResponse<UnsettledSportDataResponse>) {
        processResult(value)
    }

    private suspend fun processResult(result: BaseResponse<UnsettledSportDataResponse>) {
        when {
            // A success without a payload is discarded with a reason code, unlike the plain
            // failure below.
            result.success && result.data == null -> {
                RecoveryManager.instance.discardPendingRecovery(
                    noteId,
                    "RECOVERY_DATA_MISSING",
                )
                viewModel._sportData.value = null
                return
            }
            !result.success -> {
                RecoveryManager.instance.discardPendingRecovery(noteId)
                viewModel._sportData.value = null
                return
            }
        }
        // Both failure cases have returned by now, so this elvis only narrows data to non-null.
        val data = result.data ?: return

        val current = data.sportNote
        AppLog.logDebug("HistoryTrailViewModel", "fetchUnsettledSportData: ${current?.noteId}")
        val noteId = current?.noteId.orEmpty()
        if (noteId.isNotEmpty()) {
            // If local recovery is unavailable, control skips the claim and goes straight to the
            // normal resume steps below.
            if (ApplicationRunActiveRecovery.canRecover()) {
                val runKey = "user-recover:" + noteId
                val ownerUserId = AccountManager.getUserId2()
                when (
                    val recoveryState = ApplicationRunActiveRecovery.claimRun(
                        runKey,
                        ownerUserId,
                        noteId,
                        null,
                        RunRecoveryDisplayMetadata(),
                    )
                ) {
                    // A rejected claim clears the sport data and discards the pending recovery
                    // with a reason, so no snapshot is built.
                    RunRecoveryState.Blocked, RunRecoveryState.IdentityMismatch -> {
                        AppLog.logError(
                            "HistoryTrailViewModel",
                            "local NEW recovery rejected; direct source restore is forbidden",
                        )
                        RecoveryManager.instance.discardPendingRecovery(
                            this.noteId,
                            "LOCAL_RECOVERY_BLOCKED",
                        )
                        viewModel._sportData.value = null
                        return
                    }
                    is RunRecoveryState.Resumed -> {
                        // These steps match the normal resume path below, but this branch returns
                        // before any snapshot is built.
                        AppLog.logDebug("SportTrackingManager", "setCurrentTraceId: $noteId")
                        u_2.b = noteId
                        TraceIdHolder.traceId = noteId
                        KeyValueStore.create("_global_info_cache")
                            .putString2("user_note_id", noteId)
                        RecoveryManager.instance.resumeRecovery(this@ResultCollector.noteId, noteId)
                        return
                    }
                    // Clears the data without discarding the pending recovery.
                    RunRecoveryState.Terminal -> {
                        viewModel._sportData.value = null
                        return
                    }
                    RunRecoveryState.NoCandidate -> {
                        // falls through to normal resume
                    }
                    is RunRecoveryState.Paused -> {
                        // The claimed run's own init data and reservation go to the view model,
                        // which replaces the remote snapshot.
                        val recovered = viewModel.enrichRecoveredJalveNorTrack(recoveryState.sportInitData)
                        viewModel.bindTorveVio(recoveryState.reservation, recovered, this.noteId)
                        return
                    }
                }
            }
            // Normal path: the response note id becomes the trace id in three places, and recovery
            // resumes from the constructor id to it. Processing then continues to build the
            // snapshot.
            AppLog.logDebug("SportTrackingManager", "setCurrentTraceId: $noteId")
            u_2.b = noteId
            TraceIdHolder.traceId = noteId
            KeyValueStore.create("_global_info_cache").putString2("user_note_id", noteId)
            RecoveryManager.instance.resumeRecovery(this@ResultCollector.noteId, noteId)
        } else {
            // With no note id, the recovery is discarded, but a snapshot is still built below with
            // an empty noteId.
            RecoveryManager.instance.discardPendingRecovery(this.noteId)
        }

        // Remote values default to zero when the note or the field is absent.
        val fallbackDuration = current?.duration ?: 0
        val fallbackDistance = (current?.distance ?: 0.0).toDouble()
        val fallbackCalories = current?.calories ?: 0
        val localSess = viewModel.findMatchingLocalSession(noteId)

        // Duration in seconds, clamped to [0, Int.MAX_VALUE]
        val durationElapsedMillis = data.lastActiveElapsedMillis
        // Example: 125_400 ms gives 125 s, and -50 ms is raised to 0.
        val duration = if (durationElapsedMillis != null) {
            (maxOf(durationElapsedMillis, 0L) / 1000L)
                .coerceAtMost(Int.MAX_VALUE.toLong())
                .toInt()
        } else {
            // Without an elapsed time, the local session's duration is passed to the view model's
            // firstNonZero with the remote value. The !! fails if that returns null.
            with(viewModel) { localSess?.duration.firstNonZero(fallbackDuration) }!!.toInt()
        }

        // Distance and calories use the same local-versus-remote choice as duration.
        val distance = with(viewModel) { localSess?.distance?.toDouble().firstNonZero(fallbackDistance) }!!.toDouble()
        val calories = with(viewModel) { localSess?.calories.firstNonZero(fallbackCalories) }!!.toInt()
        val targetSessionId = localSess?.sessionId
        AppLog.logDebug(
            "HistoryTrailViewModel",
            "【数据合并】noteId=$noteId, localSessionId=$targetSessionId; " +
                "远端: duration=$fallbackDuration, distance=$fallbackDistance, calories=$fallbackCalories; " +
                "本地: duration=${localSess?.duration}, distance=${localSess?.distance}, calories=${localSess?.calories}; " +
                "最终: duration=$duration, distance=$distance, calories=$calories",
        )

        val allTrackPoints = data.trackPoints.orEmpty()
        // Track point groups are flattened into one list for the extent calculation.
        val trackPoints = allTrackPoints.flatMap { it.points }
        // Points with latitude or longitude exactly 0.0 are left out of the extent but kept in the
        // snapshot's trackPoints.
        val validTrack = trackPoints.filter { it.latitude != 0.0 && it.longitude != 0.0 }
        val computedExtent = if (validTrack.isEmpty()) {
            // With no valid points, the fallback extent is all zeros.
            TrackExtent(0.0, 0.0, 0.0, 0.0)
        } else {
            // The center is the midpoint of the bounding box; for example, latitudes 30.0 to 30.2
            // give 30.1. The start is the first valid point.
            TrackExtent(
                centerLat = (validTrack.minOf { it.latitude } + validTrack.maxOf { it.latitude }) / 2.0,
                centerLng = (validTrack.minOf { it.longitude } + validTrack.maxOf { it.longitude }) / 2.0,
                startLat = validTrack.first().latitude,
                startLng = validTrack.first().longitude,
            )
        }

        val snapshot = SportInitData(
            trackPoints = allTrackPoints,
            duration = duration,
            distance = distance,
            calories = calories,
            avgPace = current?.avgSpeed,
            noteId = current?.noteId.orEmpty(),
            noteTitle = current?.title.orEmpty(),
            centerLat = current?.trackLocation?.center?.latitude?.normalized() ?: computedExtent.centerLat,
            centerLng = current?.trackLocation?.center?.longitude?.normalized() ?: computedExtent.centerLng,
            startLat = current?.trackLocation?.startGis?.latitude?.normalized() ?: computedExtent.startLat,
            startLng = current?.trackLocation?.startGis?.longitude?.normalized() ?: computedExtent.startLng,
            jalveNorId = data.jalveNorId
                ?.trim()
                ?.takeIf { it.isNotEmpty() },
            jalveNorMap = data.jalveNorMap,
            lastSessionElapsedMillis = data.lastSessionElapsedMillis,
            lastActiveElapsedMillis = data.lastActiveElapsedMillis,
        )
        // The snapshot is published only after the view model enriches it.
        viewModel._sportData.value = viewModel.enrichRecoveredJalveNorTrack(snapshot)
    }
}
