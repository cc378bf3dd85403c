/*
 * Drains the shared realtime queue one item at a time, so the next item is only taken after
 * playTtsAndAwait returns for the current one. Items are first peeked and then polled, each under
 * the queue's own lock. Items that are invalid or stale are dropped with a warning. When the queue
 * is empty the loop ends and sets realtimeJob to null.
 */
package app.voice3

import app.voice3.VoiceManager.realtimeQueue
import app.voice3.VoiceManager.currentUrl
import app.voice3.VoiceManager.fallbackTimeoutMs
import app.voice3.VoiceManager.setPlaybackMetadata
import app.voice3.VoiceManager.playTtsAndAwait
import app.voice3.VoiceManager.realtimeJob
import app.voice3.RunSessionInfo.FreeRunModeChecker
import android.os.SystemClock
import app.log.AppLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

private suspend fun processNext(coroutineScope: CoroutineScope) {
    while (true) {
        // This check runs at the top of every pass, so cancelling the scope stops the loop between
        // items and after a swallowed playback cancellation.
        coroutineScope.coroutineContext.ensureActive()

        val queue = realtimeQueue
        val item = synchronized(queue) {
            queue.peek()
        } ?: break // 队列为空，退出循环

        // Free-run items wait in 100 ms steps while currentUrl is non-null. They stay at the head
        // of the queue because they were only peeked.
        if (FreeRunModeChecker.isFreeRunMode(item.type) && currentUrl != null) {
            delay(100)
            continue
        }

        val currentItem = synchronized(queue) {
            queue.poll()
        } ?: continue // 再次检查，防止被其他协程取走

        // This is the item's age in ms. For example, an item enqueued at 10000 and checked at
        // 13500 has a waitTime of 3500.
        val waitTime = SystemClock.elapsedRealtime() - currentItem.enqueueTimeMs
        var wasAudioDiscarded = false

        val isFreeRunMode = FreeRunModeChecker.isFreeRunMode(currentItem.type)
        val cacheValidityCheck = CacheValidityCheck(isFreeRunMode, currentItem)
        val isCacheValid = cacheValidityCheck()

        // Free-run items are dropped only by the cache check. Other items are also dropped by age
        // when enqueueTimeMs is positive; for example, a waitTime of 3500 against a
        // fallbackTimeoutMs of 3000 discards the item.
        if (!isCacheValid || (!isFreeRunMode && currentItem.enqueueTimeMs > 0 && waitTime > fallbackTimeoutMs)) {
            wasAudioDiscarded = true
            AppLog.logWarn(
                "VoiceManager",
                "[REALTIME_BROADCAST_CHAIN] processNextRealtimeIfIdle: 队列音频已过期(等待${waitTime}ms > ${fallbackTimeoutMs}ms)，丢弃 reportId=${currentItem.reportId}, type=${currentItem.type}"
            )
        }

        if (!wasAudioDiscarded) {
            AppLog.logInfo(
                "VoiceManager",
                "[REALTIME_BROADCAST_CHAIN] processNextRealtimeIfIdle: 播放队列音频 priority=${currentItem.priority}, type=${currentItem.type}, reportId=${currentItem.reportId}, url=${currentItem.audioUrl}"
            )
            // 在调用 playTtsAndAwait 之前设置 metadata，来源标记为 "longlink"
            setPlaybackMetadata(
                type = currentItem.type,
                reportId = currentItem.reportId,
                source = "longlink"
            )
            // The metadata is set first so that it describes this item. The same check object is
            // passed on only for free-run items.
            try {
                // 自由跑数据时传递 cacheValidityCheck
                playTtsAndAwait(
                    audioUrl = currentItem.audioUrl,
                    cacheValidityCheck = if (isFreeRunMode) cacheValidityCheck else null
                )
            } catch (e: CancellationException) {
                // 回到循环开头，由 ensureActive 决定是否退出
            }
        }
    }
    // 队列处理完毕，将 realtimeJob 设为 null
    realtimeJob = null
}
