/*
 * Invoked as a function, it queues a "burstThreadPriority" task that records threadName and logs
 * an unsupported-scene error, then ensures Burst is initialized and reports a new CharsetHelper.
 */
package app.burst

import analytics.CharsetHelper
import app.log.AppLog
import com.lorvodex.rocketboost.Burst
import kotlin.jvm.internal.Ref
import scheduler.BurstScheduler

class BurstThreadPriorityBurst(
    private val cpuCore: Int,
    private val threadName: String,
    protected val config: Ref.BooleanRef
): () -> Unit {
    protected val flag: Boolean = false
    protected val delayMs: Int = 500
    override fun invoke() {
        // The key passed here also becomes the scene name in the logged message.
        BurstScheduler.schedule("burstThreadPriority") {
            Burst.record(threadName)
            AppLog.logError("Burst", Burst.unsupportedSceneMessage("burstThreadPriority", threadName))
        }
        val charset = CharsetHelper()
        val enabled = config.element
        Burst.ensureInitialized()
        Burst.report(charset)
    }
}
