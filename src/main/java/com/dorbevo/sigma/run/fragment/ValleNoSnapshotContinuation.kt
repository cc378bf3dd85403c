/*
 * Starts the map snapshot for a ValleNoFragment note after a short wait. If there are no track
 * sections, it reports the failure and stops. Otherwise it re-arms the fragment's delayed map
 * cleaner, requests the snapshot from the map view, and sends start events to both the tracking
 * SDK and the APM tracker.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import app.valleno.upload.ValleNoTracker
import app.valleno.upload.ImageGenerateResultCoordinator
import kotlinx.coroutines.delay
import map.location.SnapShotInsets
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

class ValleNoSnapshotContinuation(
    val fragment: ValleNoFragment
) {

    suspend fun invoke() {

        // The wait comes before every check, so trackSections is read only after 200 ms.
        delay(200L)

        if (fragment.trackSections.isEmpty()) {
            AppLog.logError("ValleNoFragment", "takeMapSnapshot: trackPoints is empty 不生图")
            val noteId = fragment.noteId
            // Without a note id, the failure is only logged and not reported.
            if (noteId != null) {
                ImageGenerateResultCoordinator.reportFailed(
                    noteId,
                    fragment.editEventName,
                    "数据校验失败",
                    "trackPoints为空"
                )
            }
            // Returning here leaves the cleaner unscheduled and takes no snapshot.
            return
        }

        // 启动延迟清理任务（5秒后）
        val cleaner = fragment.delayedMapCleaner
        cleaner.isPending = true
        val handler = cleaner.handler
        val cleanRunnable = cleaner.cleanRunnable
        // Removing the runnable first keeps only one clean pending: a second call within 5 s
        // restarts the 5000 ms countdown instead of adding another run.
        handler.removeCallbacks(cleanRunnable)
        handler.postDelayed(cleanRunnable, 5000L)

        AppLog.logError("ValleNoFragment", "笔记生图片takeSnapShot开始")

        val insets = SnapShotInsets(0, 0)
        fragment.snapshotStartTime = System.currentTimeMillis()
        // Throws NullPointerException if mapView is null.
        fragment.mapView!!.mapCommonManager.takeSnapShot(insets, 0, "")

        val noteId = fragment.noteId
        if (noteId != null) {
            ValleNoTracker.trackScreenshotStart(noteId, fragment.editEventName)
        }

        TrackerFactory.getTracker().send(TrackEvent.Builder().apply {
            eventId = 89330
            pageName = "running_note_editing"
            eventName = "running_start_snapshot"
            // The note and session ids in both events come from u_2 fields, not from
            // fragment.noteId.
            attr("run_session_id", u_2.d)
            attr("note_id", u_2.b)
            attr("source", fragment.source)
            eventType = EventType.CLICK
        })

        val snapshotNoteId = u_2.b
        val source = fragment.source
        val detail = TrackerEventDetail.Builder()
        detail.eventName = "running_start_snapshot"
        detail.value(1.0)
        detail.param("page_name", "running_note_editing")
        detail.param("note_id", snapshotNoteId)
        detail.param("source", source)
        detail.param("run_session_id", u_2.d)
        TrackerManager.instance.report(detail)
    }
}
