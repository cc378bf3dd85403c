/*
 * Suspends until the avatar clip tracker emits an ok or a cancel event, then answers the bridge
 * callback. On ok with a non-empty path it returns a file URL, plus top and bottom colors when
 * requested. A cancel, or an ok with an empty path, sends no result at all. Any other exception
 * except coroutine cancellation is reported as failure -1.
 */
package app.bridge5

import analytics.events.ClipAvatarTracker
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.imagecolor.ImageColorExtractor
import app.log.AppLog
import app.race.AlbumParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

internal suspend fun MainThreadHolder.openAlbum(requestJson: AlbumParams, callback: ResultListener2) {
    try {
        // 挂起等待相册裁剪结果：裁剪完成或取消
        val clipEvent = ClipAvatarTracker.eventFlow.first { event ->
            event.eventKey == "clip_avatar_ok" || event.eventKey == "clip_avatar_cancle"
        }
        when (clipEvent.eventKey) {
            "clip_avatar_ok" -> {
                val savePath = clipEvent.clipPath
                if (savePath.isNotEmpty()) {
                    val dataMap = mutableMapOf(Pair("url", "file://$savePath"))
                    if (requestJson.needTakeColor) {
                        AppLog.logInfo("MainBridge", "开始取色....")
                        val colors = ImageColorExtractor.extractColor(savePath)
                        AppLog.logInfo("MainBridge", "取色完成， topColor=${colors.first}, bottomColor=${colors.second}")
                        dataMap["topColor"] = colors.first
                        dataMap["bottomColor"] = colors.second
                    }
                    AppLog.logInfo("MainBridge", "dataMap=$dataMap")
                    callback.onResult(
                        NativeResult.Factory.success(
                            dataMap,
                        )
                    )
                }
            }

            "clip_avatar_cancle" -> {
                AppLog.logInfo("MainBridge", "用户取消了相册")
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the caller's scope being cancelled is not reported as
        // an "internal error" result by the generic catch below.
        throw e
    } catch (e: Exception) {
        AppLog.logError("MainBridge", "openAlbum Coroutine Error", e)
        callback.onResult(NativeResult.Factory.failure(-1, "internal error"))
    }
}
