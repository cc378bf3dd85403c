/*
 * Collects `MarathonTracker` finish events for the image-preview flow and reports each outcome to
 * the page. `COMPLETE` works as in media selection: medal types return path and CDN URL directly,
 * and other types upload the clipped file unless it matches `bridge.lastTag`. Here the upload's
 * second argument comes from `pathRef.element`, read when the event arrives. `REVIEWING` is
 * forwarded only for medal types, and `RECOVER_PLATFORM_MEDAL` is forwarded as a status, unlike in
 * selection.
 */
package app.bridge5

import analytics.events.MarathonTracker
import analytics.events.ReviewStatus
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.photo.PhotoType
import app.race.MarathonAlbumParams
import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ShowPreviewCoroutine(
    private val mediaType: Int,
    private val resultCallback: ResultListener2,
    private val bridge: MarathonBridge,
    private val pathRef: Ref.IntRef,
    private val promise: MarathonAlbumParams
) {

    suspend fun run() {
        // A fresh collector is created per `run()`. It shares the caller's `pathRef`, so later
        // changes to `element` are seen by later events.
        MarathonTracker.eventFlow.collect(
            ShowPreviewCollector(mediaType, resultCallback, bridge, pathRef, promise)
        )
    }

    private class ShowPreviewCollector(
        private val mediaType: Int,
        private val resultCallback: ResultListener2,
        private val bridge: MarathonBridge,
        private val pathRef: Ref.IntRef,
        private val promise: MarathonAlbumParams
    ) : FlowCollector<MarathonTracker.MarathonFinishEvent> {

        override suspend fun emit(value: MarathonTracker.MarathonFinishEvent) {
            when (value.finishType) {
                ReviewStatus.COMPLETE -> {
                    // Medal types get their data returned without an upload. All other types
                    // continue to the upload branch.
                    val isAvatar = PhotoType.fromValue(mediaType).isMedal()
                    val path = value.clipPath
                    if (isAvatar) {
                        val cdnUrl = value.cdnUrl
                        AppLog.logDebug("MarathonBridge", "奖牌AI采集完成，cdnUrl=$cdnUrl, filePath=$path")
                        // Empty values are left out of the map, and `finishType` is always added.
                        // For example, an empty path with `cdnUrl` "u" gives only `cdnUrl` and
                        // `finishType`.
                        val data = buildMap<String, Any> {
                            if (path.isNotEmpty()) {
                                put("filePath", "file://$path")
                            }
                            if (cdnUrl.isNotEmpty()) {
                                put("cdnUrl", cdnUrl)
                            }
                            put("finishType", ReviewStatus.COMPLETE.value)
                        }
                        resultCallback.onResult(NativeResult.success(data))
                    } else {
                        val uri1 = Uri.fromFile(File(path))
                        AppLog.logError("MarathonBridge", "mClipPath: ${bridge.lastTag}, path: $path")
                        // Shared `lastTag` on the bridge prevents re-uploading the same clip. It
                        // is set to the current path after this check whether or not an upload
                        // happened.
                        if (bridge.lastTag != path) {
                            AppLog.logError("MarathonBridge", "mClipPath != path")
                            // `pathRef.element` is read now, so its value at event time goes to
                            // `uploadPhoto`.
                            bridge.uploadPhoto(uri1, pathRef.element, promise, resultCallback)
                        } else {
                            AppLog.logError("MarathonBridge", "mClipPath == path")
                        }
                        bridge.lastTag = path
                    }
                }

                ReviewStatus.DELETE -> {
                    AppLog.logDebug("MarathonBridge", "用户删除照片")
                    bridge.postBridgeResult("", "", ReviewStatus.DELETE.value, resultCallback)
                }

                ReviewStatus.CANCEL -> {
                    AppLog.logDebug("MarathonBridge", "用户取消操作")
                    bridge.postBridgeResult("", "", ReviewStatus.CANCEL.value, resultCallback)
                }

                ReviewStatus.REVIEWING -> {
                    // 只有奖牌采集才支持 REVIEWING 事件
                    if (PhotoType.fromValue(mediaType).isMedal()) {
                        val uploadRecordId = value.fileId
                        AppLog.logDebug("MarathonBridge", "用户在审核中退出，uploadRecordId=$uploadRecordId")
                        bridge.postBridgeResult("", uploadRecordId, ReviewStatus.REVIEWING.value, resultCallback)
                    } else {
                        // For non-medal types nothing is posted, so `resultCallback` gets no reply
                        // for this event.
                        AppLog.logWarn("MarathonBridge", "showMarathonImagePreview 流程中不应该出现 REVIEWING 事件")
                    }
                }

                ReviewStatus.RECOVER_PLATFORM_MEDAL -> {
                    AppLog.logDebug("MarathonBridge", "恢复平台奖牌")
                    // Both string arguments are empty, so only the status value carries
                    // information.
                    bridge.postBridgeResult("", "", ReviewStatus.RECOVER_PLATFORM_MEDAL.value, resultCallback)
                }
            }

        }
    }

}
