package app.quality

import app.signal.SignalQuality
import app.zaldaren.ResponseRule
import app.zaldaren.ScoreResult
import network.intercept.RuleRegistry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The network-quality monitor the response rules report to: a score maps to a SignalQuality through
 * RuleRegistry's score ranges, each rule's last quality is kept, and the listeners hear of
 * QuickResponseRule's new quality.
 */
object QualityCenter {
    private val monitor = Monitor()

    @JvmStatic
    fun monitor(): Monitor = monitor

    class Monitor {
        val ruleQualities: MutableMap<ResponseRule, SignalQuality> = ConcurrentHashMap()
        val listeners: MutableList<Listener> = CopyOnWriteArrayList()

        /** The quality of the first configured range holding [score]; UNKNOWN when none does. */
        fun qualityOf(score: Double): SignalQuality =
            RuleRegistry.ruleConfigs.entries.firstOrNull { it.key.contains(score) }?.value ?: SignalQuality.UNKNOWN
    }

    fun interface Listener {
        fun onQualityChanged(quality: SignalQuality, previous: SignalQuality, stats: ScoreResult, rule: ResponseRule)
    }
}
