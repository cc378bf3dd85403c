/*
 * The end counterpart of BurstAllSocBurst: invoking it queues a "burstAllSocEnd" task that records
 * threadName and logs an unsupported-scene error, then initializes Burst and reports a
 * CharsetHelper.
 */
package app.burst

import analytics.CharsetHelper
import app.log.AppLog
import com.lorvodex.rocketboost.Burst
import kotlin.jvm.internal.Ref
import scheduler.BurstScheduler

class BurstAllSocEndBurst(private val threadName: String, protected val config: Ref.BooleanRef): () -> Unit {
    protected val flag: Boolean = false
    override fun invoke() {
        BurstScheduler.schedule("burstAllSocEnd") {
            Burst.record(threadName)
            AppLog.logError("Burst", Burst.unsupportedSceneMessage("burstAllSocEnd", threadName))
        }
        val charset = CharsetHelper()
        val enabled = config.element
        // This runs on the invoking thread, not inside the queued block.
        Burst.ensureInitialized()
        Burst.report(charset)
    }
}
