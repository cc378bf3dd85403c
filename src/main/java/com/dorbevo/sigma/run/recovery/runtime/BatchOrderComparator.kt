/*
 * Orders accepted points by ascending source generation alone, so points in one generation compare
 * as equal.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunAcceptedPoint

private class BatchOrderComparator : Comparator<RunAcceptedPoint> {
    override fun compare(a: RunAcceptedPoint, b: RunAcceptedPoint): Int =
        compareValues(a.sourceGeneration, b.sourceGeneration)
}
