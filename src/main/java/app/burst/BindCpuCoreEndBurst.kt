/*
 * The end counterpart of BindCpuCoreBurst: invoking it queues a "bindCpuCoreEnd" task that records
 * threadName and logs an unsupported-scene error, then initializes Burst and reports a new
 * CharsetHelper.
 */
package app.burst

import analytics.CharsetHelper
import app.log.AppLog
import com.lorvodex.rocketboost.Burst
import kotlin.jvm.internal.Ref
import scheduler.BurstScheduler

class BindCpuCoreEndBurst(
    private val cpuCore: Int,
    private val threadName: String,
    protected val config: Ref.BooleanRef
): () -> Unit {
    protected val flag: Boolean = false
    override fun invoke() {
        BurstScheduler.schedule("bindCpuCoreEnd") {
            Burst.record(threadName)
            // The same key names the scene in this message.
            AppLog.logError("Burst", Burst.unsupportedSceneMessage("bindCpuCoreEnd", threadName))
        }
        val charset = CharsetHelper()
        val enabled = config.element
        Burst.ensureInitialized()
        Burst.report(charset)
    }
}
