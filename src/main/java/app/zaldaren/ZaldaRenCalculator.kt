/*
 * Turns a rule's NqeScoreWindow into a ScoreResult. The score is a time-decayed weighted mean of
 * the queued scores, rounded to one decimal, and the result also gives the share of samples whose
 * source is "HTTP_PROBE". The queue is copied first, and all math runs on that copy.
 */
package app.zaldaren

import android.os.SystemClock
import app.threads.GsonProvider
import app.netconfig.NqeScore
import app.dordatro.NqeScoreWindow
import app.util.math.MathUtils
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt

class ZaldaRenCalculator(private val decayWindowMs: Long) : RuleEvaluator {
    /**
     * The weight is exp(ln(0.01)·t/(1000·decayWindowMs)) for an age t in ms, so it drops to 0.01
     * at t = 1000·decayWindowMs. A zero window uses a rate of -1.0, giving a weight of
     * e^(−t/1000).
     */
    private val decayRate by lazy { if (decayWindowMs == 0L) -1.0 else ln(0.01) / decayWindowMs }

    override fun evaluate(
        owner: ResponseRule,
        window: NqeScoreWindow,
        defaultScore: Double
    ): ScoreResult {
        val tempQueue : ArrayList<NqeScore>  = arrayListOf()
        // The window's monitor is held only while the snapshot is copied.
        synchronized(window) {
            window.queue.forEach {
                tempQueue.add(it);
            }
        }

        // An empty window returns defaultScore with a probe ratio of -1.0 and leaves
        // owner.sampleCount unchanged.
        return ( if (tempQueue.isEmpty()) {
            ScoreResult(defaultScore, -1.0)
        } else {
            val cur = SystemClock.elapsedRealtime()

            var sum = 0.0
            var sumProbe = 0
            var cal = 0.0
            var w = 0.0
            tempQueue.forEach {
                sum += it.nqeScore
                if (it.source == "HTTP_PROBE") sumProbe++
                val t = cur - it.timeStamp
                val weight = exp(decayRate * t / 1000)
                cal += weight * it.nqeScore
                w += weight
            }
            val average = sum / tempQueue.size
            var variance = 0.0
            tempQueue.forEach {
                variance += (it.nqeScore - average).pow(2)
            }
            val standardDeviation = sqrt(variance / tempQueue.size)
            owner.sampleCount = tempQueue.size;
            // If every weight underflows to zero, the quotient is NaN and the score becomes 0.0.
            // For example, 3 probes among 4 samples give a ratio of 0.75.
            val divide = cal / w
            val score = ScoreResult(
                if (divide.isInfinite() || divide.isNaN()) 0.0 else MathUtils.roundToInt(divide * 10) / 10.0,
                sumProbe / tempQueue.size.toDouble()
            )
            ZaldaRenMessage(owner, tempQueue, score)
            val gson = GsonProvider.plainGson
            score
        })


    }
}
