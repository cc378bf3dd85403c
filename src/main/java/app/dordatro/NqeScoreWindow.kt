/*
 * Sliding window of NqeScore samples that keeps totalScore equal to the sum of nqeScore over the
 * samples still held.
 */
package app.dordatro

import app.netconfig.NqeScore
import java.util.concurrent.TimeUnit

class NqeScoreWindow : SlidingWindowQueue<NqeScore> {

    /**
     * No-arg window: effectively unbounded, and maxAge 0 means nothing expires.
     */
    constructor() : super(Int.MAX_VALUE - 1, 0L, TimeUnit.SECONDS)

    constructor(
        maxSize: Int,
        maxAge: Long,
        unit: TimeUnit
    ) : super(maxSize, maxAge, unit)

    var totalScore: Double = 0.0

    override fun onAdded(value: NqeScore) {
        totalScore += value.nqeScore
    }

    override fun onEvicted(value: NqeScore) {
        totalScore -= value.nqeScore
    }
}
