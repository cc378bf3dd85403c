/*
 * Reacts only to the "event_media_select" media event and passes its item list, together with the
 * stored note id, title and content, to loadTrailDetail as a media-select publish. noteId must be
 * a String or null to pass its cast.
 */
package app.media3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import analytics.events.MediaTracker
import com.dorbevo.sigma.album.api.data.Item

class SelectMediaEventCollector(
    val noteId: Any?,
    val timestamp: Long?,
    val title: String,
    val content: String,
    val scope: CoroutineScope
) : FlowCollector<MediaTracker.MediaEvent<Any>> {
    override suspend fun emit(value: MediaTracker.MediaEvent<Any>) {
        if (value.eventKey == "event_media_select") {
            AppLog.logDebug(
                "SelectMediaManager",
                "\u6536\u5230 SelectMediaEventBus \u4e8b\u4ef6\uff08\u76f8\u518c\u9009\u62e9\uff09\uff0c\u5f00\u59cb\u8df3\u8f6c\u5230\u53d1\u5e03\u9875"
            )
            // 加载 Trail Detail 并打开发布页面
            RunningNotePublishManager.loadTrailDetail(
                noteId = noteId as String?,
                fromMediaSelect = true,
                shouldPublish = true,
                imagePaths = value.list as List<Item>,
                timestamp = timestamp,
                title = title,
                content = content
            )
            // Cancelling the scope's Job after a select event stops the collection when that scope
            // is the one collecting, so any later select events are not handled.
            scope.coroutineContext[Job]?.cancel(null)
        }
    }
}
