/*
 * Pairs a computed score with the probe-sample share; toString prints both.
 */
package app.zaldaren

data class ScoreResult(val score: Double, val probeRatio: Double) {
    override fun toString(): String = "Score(score=$score, probeRatio=$probeRatio)"
}
