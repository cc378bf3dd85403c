/*
 * Turns a track-detail API response into a drawn track and a delayed map snapshot on the given
 * fragment, or into failure reports. On success it stores the track points on the fragment and
 * draws them, using location fallbacks. It then launches a coroutine on the fragment's view
 * lifecycle scope. After 300 ms, that coroutine either requests a snapshot and sends
 * start-tracking events, or reports that there are no points. Business failures and thrown
 * Throwables send a failure track event when noteId is set and report a ListNote result.
 */
package com.dorbevo.sigma.valleno

import androidx.lifecycle.lifecycleScope
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.AppLog
import map.location.SnapShotInsets
import app.zalnoren.proto.EventType
import app.response.BaseResponse
import app.emoji.TrailDetailResponse
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.valleno.upload.ListNote

/**
 * 轨迹详情结果处理器
 * 统一处理接口返回的轨迹详情数据
 */
internal class TrackDetailResultHandler(private val fragment: PersonTrackValleNoFragment) {

    /**
     * Every branch that takes no snapshot reports a ListNote with an empty second
     * argument to taskManager. The success branch only schedules the snapshot and returns.
     */
    suspend fun handle(result: BaseResponse<TrailDetailResponse>) {
        // Only code that runs before launch returns is covered; exceptions inside the launched
        // coroutine do not reach this catch.
        try {
            if (result.success) {
                val data = result.data
                // A null data or null trackPoints becomes an empty list, which later takes the
                // no-snapshot branch.
                val sections = data?.trackPoints ?: emptyList()
                // The delayed check reads fragment.sections rather than this local, so any change
                // made during the delay is seen.
                fragment.sections = sections
                val distance = data?.sportNote?.distance
                val title = data?.sportNote?.title
                val content = data?.sportNote?.content

                // 提取位置信息
                val center = data?.sportNote?.trackLocation?.center
                // Missing coordinates fall back to 0.0 each, for example when trackLocation is
                // null.
                val centerLat = center?.latitude ?: 0.0
                val centerLng = center?.longitude ?: 0.0
                val endLat = data?.sportNote?.trackLocation?.endGis?.latitude ?: 0.0
                val endLng = data?.sportNote?.trackLocation?.endGis?.longitude ?: 0.0
                // zoomLevel 15 becomes 15.0f; a null data or zoomLevel gives 16.0f.
                val zoomLevel = data?.zoomLevel?.toFloat() ?: 16.0f
                val startLat = data?.sportNote?.trackLocation?.startGis?.latitude ?: 0.0
                val startLng = data?.sportNote?.trackLocation?.startGis?.longitude ?: 0.0

                // 绘制轨迹到地图
                fragment.drawTrackOnMap(sections, centerLat, centerLng, endLat, endLng, zoomLevel, startLat, startLng)
                // 延迟后生成轨迹截图
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // The coroutine is bound to the view lifecycle, so if the view is destroyed
                    // during the delay, neither the snapshot nor the empty-points report runs.
                    delay(300L)

                    if (fragment.sections.isNotEmpty()) {
                        AppLog.logError("PersonTrackValleNo", "个人单路径生图片takeSnapShot开始")
                        // The start time is stored just before the snapshot request.
                        fragment.snapshotStartTime = System.currentTimeMillis()
                        // If mapView or mapCommonManager is null, no snapshot is requested, but
                        // the tracking events below still fire.
                        fragment.mapView?.mapCommonManager?.takeSnapShot(
                            SnapShotInsets(50, 50),
                            4,
                            "person_track"
                        )

                        // 埋点：截图开始
                        val noteId = fragment.noteId
                        // ValleNoTracker needs a non-null noteId. The two trackers below fire
                        // regardless, with "" substituted for TrackerManager.
                        if (noteId != null) {
                            app.valleno.upload.ValleNoTracker.trackScreenshotStart(noteId, fragment.businessType)
                        }

                        TrackerFactory.getTracker().track(
                            TrackEvent2.EventBuilder()
                                .setId(89330)
                                .apply { pageName = "running_note_editing" }
                                .setEventName("running_start_snapshot")
                                .addParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
                                .addParam("note_id", fragment.noteId)
                                .addParam("source", fragment.source)
                                .setEventType(EventType.CLICK)
                        )

                        // This tracker receives the same event name, page and session parameters
                        // as the one above, plus a value of 1.0.
                        TrackerManager.getTracker().track(
                            TrackerEventDetail.Builder()
                                .setEventName("running_start_snapshot")
                                .setValue(1.0)
                                .addParam("page_name", "running_note_editing")
                                .addParam("note_id", fragment.noteId ?: "")
                                .addParam("source", fragment.source)
                                .addParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
                        )
                    } else {
                        // This is reached when the stored sections are empty at the moment the
                        // delay ends.
                        AppLog.logError("PersonTrackValleNo", "takeMapSnapshot: trackPoints is empty 不生图")

                        // 埋点：截图失败
                        val noteId = fragment.noteId
                        if (noteId != null) {
                            app.valleno.upload.ValleNoTracker.trackGenerateFailed(
                                noteId,
                                fragment.businessType,
                                "数据校验失败",
                                "trackPoints为空"
                            )
                        }

                        // 使用传入的外部任务回调
                        val emptyResult = ListNote(fragment.noteId, "")
                        // The taskManager gets an empty second argument, while the global manager
                        // gets "mock_empty_track_points" for the same noteId.
                        fragment.taskManager.onResult(emptyResult)
                        val mockResult = ListNote(fragment.noteId, "mock_empty_track_points")
                        com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager.onTaskResult(mockResult)
                    }
                }
            } else {
                // 埋点：接口请求失败
                val noteId = fragment.noteId
                // A response with success false is reported as an interface failure.
                if (noteId != null) {
                    app.valleno.upload.ValleNoTracker.trackGenerateFailed(
                        noteId,
                        fragment.businessType,
                        "轨迹详情接口失败",
                        "接口返回业务失败"
                    )
                }

                // One result instance goes first to the global manager and then to the fragment's
                // taskManager.
                val errorResult = ListNote(fragment.noteId, "")
                com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager.onTaskResult(errorResult)
                // 同时通过传入的回调返回结果
                fragment.taskManager.onResult(errorResult)
            }

        } catch (e: Throwable) {
            // Only the exception message is logged, not the stack trace.
            AppLog.logError("PersonTrackValleNo", "处理轨迹详情异常: ${e.message}")

            // 埋点：数据处理异常
            val noteId = fragment.noteId
            if (noteId != null) {
                app.valleno.upload.ValleNoTracker.trackGenerateFailed(
                    noteId,
                    fragment.businessType,
                    "轨迹详情接口失败",
                    "数据处理异常: ${e.message}"
                )
            }

            // In this path the result is added to completedTasks and passed to taskManager;
            // GlobalScreenshotTaskManager is not called.
            val errorResult = ListNote(fragment.noteId, "")
            fragment.completedTasks.add(errorResult)
            // 使用传入的外部任务回调
            fragment.taskManager.onResult(errorResult)
        }
    }
}
