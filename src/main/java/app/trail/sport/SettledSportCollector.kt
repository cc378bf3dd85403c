/*
 * Turns each trail-detail response for a server-ended run into recovery decisions and view state.
 * A successful response with data records its note id as the trace id and resumes or discards the
 * pending recovery, depending on expectedNoteId. It then confirms the end with EndCoordinator,
 * clears the recovery observation and publishes a SportInitData built from the note and its track
 * points. A failed response discards the pending recovery, clears the sport data and reports
 * running_end_failure to two trackers.
 */
package app.trail.sport

import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.emoji.TrailDetailResponse
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.recovery2.EndCoordinator
import app.recovery2.RecoveryManager
import app.response.BaseResponse
import app.run2.RunRecoveryContext
import app.storage.KeyValueStore
import com.dorbevo.sigma.trail.bean.response.TrackPointSection
import com.dorbevo.sigma.trail.model.SportInitData
import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import kotlinx.coroutines.flow.FlowCollector
import trace.TraceIdHolder

internal class SettledSportCollector(
    val screenTag: String,
    val viewModel: HistoryTrailViewModel,
    val expectedNoteId: String?
) : FlowCollector<BaseResponse<TrailDetailResponse>> {
    override suspend fun emit(value: BaseResponse<TrailDetailResponse>) {
        var sportInitData: SportInitData? = null
        // A success without data leaves nothing to restore, so the pending recovery is dropped
        // with RECOVERY_DATA_MISSING and the view gets null.
        if (value.success && value.data == null) {
            RecoveryManager.instance.discardPendingRecovery(
                screenTag, "RECOVERY_DATA_MISSING"
            )
            viewModel._sportData.value = null
            return
        }
        if (value.success) {
            val trailDetailResponse = value.data
            if (trailDetailResponse != null) {
                AppLog.logDebug(
                    "HistoryTrailViewModel",
                    "fetchAutoSettledSportData: " + trailDetailResponse.sportNote?.noteId
                )
                // A missing note id becomes empty here, and both checks below treat that as no
                // note: the trace ids are left untouched and the recovery is discarded.
                val taskLabel = trailDetailResponse.sportNote?.noteId ?: ""
                AppLog.logDebug(
                    "RunningNotePublishViewModel",
                    "自动结束运动成功：noteid=$taskLabel"
                )
                if (taskLabel.length > 0) {
                    AppLog.logDebug(
                        "SportTrackingManager",
                        "setCurrentTraceId: $taskLabel"
                    )
                    // The same id goes to u_2.b, to TraceIdHolder and to the user_note_id entry of
                    // the _global_info_cache store; the failure path later reads u_2.b back.
                    u_2.b = taskLabel
                    TraceIdHolder.traceId = taskLabel
                    KeyValueStore.create("_global_info_cache")
                        .putString2("user_note_id", taskLabel)
                }
                var runRecoveryContext: RunRecoveryContext? = null
                // Recovery resumes only when the returned note matches expectedNoteId or none was
                // expected. For example, expected A and returned B discards with
                // RESTORE_STATE_CONFLICT and leaves runRecoveryContext null, so the end is
                // confirmed without a context and no observation is cleared.
                if (taskLabel.isNotEmpty() && (expectedNoteId.isNullOrBlank() || expectedNoteId == taskLabel)) {
                    runRecoveryContext =
                        RecoveryManager.instance.resumeRecovery(
                            screenTag, taskLabel
                        )
                } else {
                    RecoveryManager.instance.discardPendingRecovery(
                        screenTag, "RESTORE_STATE_CONFLICT"
                    )
                }

                // A missing distance defaults to 0.0, which the check below counts as invalid
                // because it is under 200.
                val settledDistance = trailDetailResponse.sportNote?.distance?.toDouble() ?: 0.0
                val settledCalories = trailDetailResponse.sportNote?.calories ?: 0
                val settledSpeed = trailDetailResponse.sportNote?.avgSpeed ?: 0

                // Non-finite distances and runs shorter than 200 count as invalid
                val isInvalidActivityForAi =
                    settledDistance.isInfinite() || settledDistance.isNaN() || settledDistance < 200.0

                EndCoordinator.instance
                    .confirmRecoveredEnd(
                        runRecoveryContext,
                        "server_auto_end",
                        isInvalidActivityForAi
                    )

                // The observation is cleared with false for an invalid run and with true
                // otherwise: a distance of 150.0 gives false and 5000.0 gives true. Without a
                // resumed operation id, nothing is cleared.
                if (isInvalidActivityForAi) {
                    val recoveryManager = RecoveryManager.instance
                    val operationId = runRecoveryContext?.recoveryOperationId
                    if (operationId != null) {
                        recoveryManager.clearObservation(operationId, false)
                    }
                } else {
                    val recoveryManager = RecoveryManager.instance
                    val operationId = runRecoveryContext?.recoveryOperationId
                    if (operationId != null) {
                        recoveryManager.clearObservation(operationId, true)
                    }
                }
                val noteId = trailDetailResponse.sportNote?.noteId
                // Without a note id, no SportInitData is built and the view receives null at the
                // end of this branch.
                if (noteId != null) {
                    val title = trailDetailResponse.sportNote?.title ?: ""
                    val trackSections = trailDetailResponse.trackPoints
                    val pointSections = if (trackSections != null) {
                        // Each section keeps its batchId and section value, while its points are
                        // copied into TrackPoint with latitude first, then longitude and locate
                        // time.
                        trackSections.map { TrackPointSection(it.batchId, it.points.map { point ->
                            val lon = point.longitude
                            val lat = point.latitude
                            val time = point.locatetime
                            com.dorbevo.sigma.trail.bean.response.TrackPoint(lat, lon, time)
                        }, it.section) }
                    } else {
                        emptyList()
                    }
                    // Missing duration, calories and speed fall back to 0, and missing center and
                    // start coordinates fall back to 0.0; the true flag and 16.0f are passed as
                    // constants.
                    sportInitData = SportInitData(
                        pointSections,
                        trailDetailResponse.sportNote?.duration ?: 0,
                        settledDistance,
                        settledCalories,
                        settledSpeed,
                        null,
                        null,
                        true,
                        noteId,
                        title,
                        trailDetailResponse.sportNote?.trackLocation?.center?.latitude ?: 0.0,
                        trailDetailResponse.sportNote?.trackLocation?.center?.longitude ?: 0.0,
                        16.0f,
                        trailDetailResponse.sportNote?.trackLocation?.startGis?.latitude ?: 0.0,
                        trailDetailResponse.sportNote?.trackLocation?.startGis?.longitude ?: 0.0,
                        null,
                        null,
                        null,
                        null
                    )
                }
                viewModel._sportData.value = sportInitData
                return
            }
            return
        }
        // Reached only when the response is not successful; the pending recovery is discarded
        // without a reason string and the view is cleared.
        val screenId = screenTag
        RecoveryManager.instance
            .discardPendingRecovery(screenId)
        viewModel._sportData.value = null
        AppLog.logDebug(
            "RunningNotePublishViewModel",
            "自动结束运动失败： ${value.msg}"
        )
        // The failure is reported to both TrackerFactory's tracker and TrackerManager with u_2.d
        // and u_2.b. This path never sets u_2.b, so it holds whatever an earlier call stored.
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 86959
                pageName = "running_container_page"
                eventName = "running_end_failure"
                putAttribute(
                    "run_session_id",
                    u_2.d
                )
                putAttribute(
                    "note_id",
                    u_2.b
                )
                putAttribute("error_msg", value.msg)
                eventType = EventType.IMPRESSION
            }
        )
        run {
            val traceId = u_2.b
            val errorMsg = value.msg
            TrackerManager.instance.send(
                TrackerEventDetail.Builder().apply {
                    eventName = "running_end_failure"
                    setCount(1.0)
                    addParam("page_name", "running_container_page")
                    addParam("note_id", traceId)
                    // A null message is sent here as an empty string, while the event above
                    // receives value.msg unchanged.
                    addParam("error_msg", errorMsg ?: "")
                    addParam("run_session_id", u_2.d)
                }
            )
        }
    }
}
