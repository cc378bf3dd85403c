/*
 * Suspends while collecting MediaTracker events through a SelectMediaEventCollector built from
 * these values and the caller's scope, and returns only when that collection ends, such as when
 * the collector cancels the scope.
 */
package app.media3

import kotlinx.coroutines.CoroutineScope
import analytics.events.MediaTracker

/**
 * 监听相册选择事件并打开运动笔记发布页面
 */
class RnOpenNotePublishMultiAlbumAction(
    private val noteId: Any?,
    private val timestamp: Long?,
    private val title: String,
    private val content: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        MediaTracker.events.collect(
            SelectMediaEventCollector(
                noteId,
                timestamp,
                title,
                content,
                scope
            )
        )
    }
}
