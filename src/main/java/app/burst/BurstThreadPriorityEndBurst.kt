/*
 * The end counterpart of BurstThreadPriorityBurst: invoking it queues a "burstThreadPriorityEnd"
 * task that records threadName and logs an unsupported-scene error, then initializes Burst and
 * reports a CharsetHelper.
 */
package app.burst

import analytics.CharsetHelper
import app.log.AppLog
import com.lorvodex.rocketboost.Burst
import kotlin.jvm.internal.Ref
import scheduler.BurstScheduler

class BurstThreadPriorityEndBurst(
    private val cpuCore: Int,
    private val threadName: String,
    protected val config: Ref.BooleanRef
): () -> Unit {
    protected val flag: Boolean = false
    override fun invoke() {
        BurstScheduler.schedule("burstThreadPriorityEnd") {
            Burst.record(threadName)
            AppLog.logError("Burst", Burst.unsupportedSceneMessage("burstThreadPriorityEnd", threadName))
        }
        val charset = CharsetHelper()
        val enabled = config.element
        // Initialization and reporting run on the invoking thread, after scheduling.
        Burst.ensureInitialized()
        Burst.report(charset)
    }
}
