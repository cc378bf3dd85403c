/*
 * Suspends until MediaTracker emits an event keyed event_media_select. It then passes that event's
 * item list, two true flags and the caller's arguments unchanged to
 * RunningNotePublishManager.loadTrailDetail.
 */
package app.media3

import analytics.events.MediaTracker
import kotlinx.coroutines.flow.first
import com.dorbevo.sigma.album.api.data.Item
import app.log.AppLog

suspend fun publishMultiAlbum(
    ab: String?,
    source: Long?,
    sharedMessageGroupId: String?,
    sharedMessageAlbumTitle: String?
) {
    // first stops collecting after one match. The cast throws ClassCastException if the event is
    // not a MediaEvent; the Item type argument is not checked.
    val events = (MediaTracker.events.first { it.eventKey == "event_media_select" } as MediaTracker.MediaEvent<Item>).list
    AppLog.logDebug("SelectMediaManager", "收到 SelectMediaEventBus 事件（相册选择），开始跳转到发布页")
    RunningNotePublishManager.loadTrailDetail(
        ab,
        true,
        true,
        events,
        source,
        sharedMessageGroupId,
        sharedMessageAlbumTitle
    )
}
