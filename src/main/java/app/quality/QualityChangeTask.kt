package app.quality

import app.signal.SignalQuality
import app.zaldaren.ResponseRule
import app.zaldaren.ScoreResult

/** Tells one listener a rule's new and previous quality, on the executor it is handed to. */
class QualityChangeTask(
    val quality: SignalQuality,
    val previous: SignalQuality,
    val listener: QualityCenter.Listener,
    val stats: ScoreResult,
    val rule: ResponseRule,
) : Runnable {
    override fun run() {
        listener.onQualityChanged(quality, previous, stats, rule)
    }
}
