/*
 * Collects `MarathonTracker` finish events for a media-selection flow and turns each one into a
 * reply to the page. For `COMPLETE`, a medal-type `mediaType` gets its file path and CDN URL back
 * at once through `resultCallback`. Any other type has its clipped file uploaded through
 * `bridge.uploadPhoto`, unless the path equals `bridge.lastTag`. `REVIEWING`, `DELETE` and
 * `CANCEL` are forwarded as status values through `bridge.postBridgeResult`.
 * `RECOVER_PLATFORM_MEDAL` sends nothing.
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
import kotlinx.coroutines.flow.FlowCollector

class SelectMediaCoroutine(
    private val mediaType: Int,
    private val resultCallback: ResultListener2,
    private val bridge: MarathonBridge,
    private val maxCount: Int,
    private val promise: MarathonAlbumParams
) {

    suspend fun run() {
        MarathonTracker.eventFlow.collect(SelectMediaCollector(mediaType, resultCallback, bridge, maxCount, promise))
    }

    private class SelectMediaCollector(
        private val mediaType: Int,
        private val resultCallback: ResultListener2,
        private val bridge: MarathonBridge,
        private val maxCount: Int,
        private val promise: MarathonAlbumParams
    ) : FlowCollector<MarathonTracker.MarathonFinishEvent> {

        override suspend fun emit(value: MarathonTracker.MarathonFinishEvent) {
            when (value.finishType) {
                ReviewStatus.COMPLETE -> {
                    // The medal check on `mediaType` picks the branch: medal types reply directly
                    // and skip uploading.
                    val isAvatar = PhotoType.fromValue(mediaType).isMedal()
                    val path = value.clipPath
                    if (isAvatar) {
                        val cdnUrl = value.cdnUrl
                        AppLog.logDebug("MarathonBridge", "奖牌AI采集完成，cdnUrl=$cdnUrl, filePath=$path")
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
                        // The Uri is built before the duplicate check, but it is only used when an
                        // upload starts.
                        val uri1 = Uri.fromFile(File(path))
                        AppLog.logError("MarathonBridge", "mClipPath: ${bridge.lastTag}, path: $path")
                        // `lastTag` lives on the shared bridge, so a path already handled by this
                        // or another collector is not uploaded again. It is updated after the
                        // check either way.
                        if (bridge.lastTag != path) {
                            AppLog.logError("MarathonBridge", "mClipPath != path")
                            // `maxCount` goes as the second argument of `uploadPhoto`, in the slot
                            // where the preview flow passes `pathRef.element`.
                            bridge.uploadPhoto(uri1, maxCount, promise, resultCallback)
                        } else {
                            AppLog.logError("MarathonBridge", "mClipPath == path")
                        }
                        bridge.lastTag = path
                    }
                }

                ReviewStatus.REVIEWING -> {
                    val uploadRecordId = value.fileId
                    AppLog.logDebug("MarathonBridge", "用户在审核中退出，uploadRecordId=$uploadRecordId")
                    // The review record id from `fileId` travels in the second argument. The first
                    // is left empty.
                    bridge.postBridgeResult("", uploadRecordId, ReviewStatus.REVIEWING.value, resultCallback)
                }

                ReviewStatus.DELETE -> {
                    AppLog.logDebug("MarathonBridge", "用户删除照片")
                    bridge.postBridgeResult("", "", ReviewStatus.DELETE.value, resultCallback)
                }

                ReviewStatus.CANCEL -> {
                    AppLog.logDebug("MarathonBridge", "用户取消操作")
                    bridge.postBridgeResult("", "", ReviewStatus.CANCEL.value, resultCallback)
                }

                // No reply is posted for this status, so `resultCallback` is not called for it
                // here.
                ReviewStatus.RECOVER_PLATFORM_MEDAL -> {
                    // no-op
                }
            }

        }
    }


}
