/*
 * Wraps another point comparator and orders points it ranks as equal by ascending sequence.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunAcceptedPoint

private class TimestampTieComparator(
    private val primary: Comparator<RunAcceptedPoint>,
) : Comparator<RunAcceptedPoint> {
    override fun compare(a: RunAcceptedPoint, b: RunAcceptedPoint): Int =
        primary.compare(a, b).let { if (it == 0) compareValues(a.sequence, b.sequence) else it }
}
