/*
 * Invoking it queues a "burstAllSoc" task that records threadName and logs an unsupported-scene
 * error, then ensures Burst is initialized and reports a new CharsetHelper; unlike the
 * core-binding bursts, its constructor takes no core.
 */
package app.burst

import analytics.CharsetHelper
import app.log.AppLog
import com.lorvodex.rocketboost.Burst
import kotlin.jvm.internal.Ref
import scheduler.BurstScheduler

class BurstAllSocBurst(private val threadName:String, protected val config:Ref.BooleanRef): () -> Unit {
    protected val flag:Boolean = false
    protected val delayMs:Int = 500
    protected val cpuCore: Int=0
    override fun invoke() {
        BurstScheduler.schedule("burstAllSoc") {
            Burst.record(threadName)
            AppLog.logError("Burst", Burst.unsupportedSceneMessage("burstAllSoc", threadName))
        }
        val charset = CharsetHelper()
        val enabled = config.element
        Burst.ensureInitialized()
        Burst.report(charset)
    }
}
