/*
 * Invoked as a function, it queues a "bindCpuCore" task that records threadName and logs an
 * unsupported-scene error, then ensures Burst is initialized and reports a new CharsetHelper.
 */
package app.burst

import analytics.CharsetHelper
import app.log.AppLog
import com.lorvodex.rocketboost.Burst
import kotlin.jvm.internal.Ref
import scheduler.BurstScheduler

class BindCpuCoreBurst(private val cpuCore:Int, private val threadName:String, protected val config:Ref.BooleanRef): () -> Unit {
    protected val flag:Boolean = false
    protected val delayMs:Int = 500
    override fun invoke() {
        BurstScheduler.schedule("bindCpuCore") {
            Burst.record(threadName)
            AppLog.logError("Burst", Burst.unsupportedSceneMessage("bindCpuCore", threadName))
        }
        val charset = CharsetHelper()
        val enabled = config.element
        // This runs on the invoking thread, apart from the queued block.
        Burst.ensureInitialized()
        Burst.report(charset)
    }
}
