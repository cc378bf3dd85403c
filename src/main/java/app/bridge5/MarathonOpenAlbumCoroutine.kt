/*
 * Listens for crop-finished events and passes each newly cropped file to the bridge for upload.
 * `run()` collects `ClipAvatarTracker.eventFlow` with `AlbumResultCollector`. The collector
 * compares the clip path with `bridge.lastTag` to skip repeats, then stores that path as the new
 * `lastTag`.
 */
package app.bridge5

import analytics.events.ClipAvatarTracker
import app.horizon.result.ResultListener2
import app.race.MarathonAlbumParams
import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class MarathonOpenAlbumCoroutine(
    private val bridge: MarathonBridge,
    private val pathRef: Ref.IntRef,
    private val promise: MarathonAlbumParams,
    private val resultCallback: ResultListener2
) {
    suspend fun run() {
        // `collect` suspends for as long as the flow stays active or the caller is not cancelled,
        // and sends every event to `emit`.
        ClipAvatarTracker.eventFlow.collect(AlbumResultCollector(bridge, pathRef, promise, resultCallback))
    }

    private class AlbumResultCollector(
        private val bridge: MarathonBridge,
        private val pathRef: Ref.IntRef,
        private val promise: MarathonAlbumParams,
        private val resultCallback: ResultListener2
    ) : FlowCollector<ClipAvatarTracker.ClipEvent> {

        override suspend fun emit(event: ClipAvatarTracker.ClipEvent) {
            when (event.eventKey) {
                "clip_avatar_ok" -> {
                    val path = event.clipPath
                    val uri = Uri.fromFile(File(path))
                    // An equal `lastTag` means this path was already handled, so no second upload
                    // starts. `pathRef.element` is read at event time, not at construction.
                    if (bridge.lastTag != path) {
                        bridge.uploadPhoto(uri, pathRef.element, promise, resultCallback)
                    }
                    bridge.lastTag = path
                }
                "clip_avatar_cancle" -> {
                    // 用户取消裁剪
                }
            }
        }
    }
}
