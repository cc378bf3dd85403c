/*
 * Drains the persisted splash event queue by sending each event to
 * DecisionSourceHolder.source.reportEvent, then rewrites the queue without the events that
 * returned a result. flush runs one round on an IO coroutine, and an AtomicBoolean stops
 * overlapping flushes. Queue reads and the rewrite lock on SplashEventQueue, which is the same
 * monitor its @Synchronized enqueue uses.
 */
package app.splash.batch

import app.decision.source.DecisionSourceHolder
import app.log.AppLog
import app.run3.GsonProvider
import app.storage.KeyValueStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

object SplashBatchEventReporter {

    /**
     * The SupervisorJob keeps one failed round from cancelling the scope for later flushes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val flushing = AtomicBoolean(false)

    /**
     * 批量上报：逐条上报队列中的事件，本轮结束后统一从队列移除已上报的事件；
     * 接口抛异常则停止本轮。
     */
    suspend fun reportBatch() {
        // Only the snapshot is taken under the lock, so enqueue is not blocked while events are
        // being reported.
        val batch = synchronized(SplashEventQueue) {
            SplashEventQueue.readAll()
        }
        if (batch.isEmpty()) {
            AppLog.logInfo("SplashBatchEventReporter", "queue empty, nothing to report")
            return
        }

        // Holds the ids of every event that returned a result, including accepted=false ones, so
        // all of these are removed.
        val accepted = LinkedHashSet<String>()
        var reported = 0
        var rejected = 0
        try {
            for (event in batch) {
                // A null result ends the round, and that event and the later ones stay queued.
                val result = DecisionSourceHolder.source.reportEvent(event) ?: break
                reported++
                accepted.add(event.eventId)
                if (!result.accepted) {
                    rejected++
                    AppLog.logWarn("SplashBatchEventReporter", "event accepted=false: type=${event.type} id=${event.eventId}")
                }
            }
        } catch (e: Exception) {
            // Events settled before the exception are still removed below.
            AppLog.logError("SplashBatchEventReporter", "reportEvent failed, stop this round: ${e.message}", e)
        }

        // 只移除"上报成功"的事件，未走到的以及失败的原样保留在队列中
        if (accepted.isNotEmpty()) {
            synchronized(SplashEventQueue) {
                if (accepted.isNotEmpty()) {
                    // Reading again under the lock keeps events enqueued during reporting. For
                    // example, with batch [a,b,c], a null at c and d enqueued meanwhile, the queue
                    // stores [c,d].
                    val remaining = SplashEventQueue.readAll().filter { it.eventId !in accepted }
                    KeyValueStore.create("splash_runtime_event_kv")
                        .putString("event_queue", GsonProvider.gson.toJson(remaining))
                    AppLog.logInfo("SplashEventQueue", "remove accepted=${accepted.size} remain=${remaining.size}")
                }
            }
        }

        // remain counts only this batch and leaves out events enqueued during the round.
        AppLog.logInfo("SplashBatchEventReporter", "reported=$reported settled=${accepted.size} notAccepted=$rejected remain=${batch.size - accepted.size}")
    }

    /**
     * 非等待调用：异步上报队列。
     * 使用 AtomicBoolean 保证同一时间只有一轮上报。
     */
    fun flush() {
        // Only the caller that flips false to true launches a round. Direct reportBatch calls skip
        // this guard.
        if (!flushing.compareAndSet(false, true)) {
            AppLog.logInfo("SplashBatchEventReporter", "already reporting, skip")
            return
        }
        scope.launch {
            try {
                reportBatch()
            } catch (e: Exception) {
                AppLog.logError("SplashBatchEventReporter", "flush failed, keep queue for retry: ${e.message}", e)
            } finally {
                // The flag is reset even on failure, so a later flush can retry.
                flushing.set(false)
            }
        }
    }
}
