/*
 * Orders RunAcceptedPoint values by a primary comparator and breaks ties by ascending sequence
 * number.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;
import run.recovery.store.RunAcceptedPoint;

public final class RunRecordByIdTieComparator<T> implements Comparator {
    public final Comparator primary;

    public RunRecordByIdTieComparator(RunRecordByStartComparator comparator) {
        this.primary = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare;
        compare = this.primary.compare(obj, obj2);
        // Sequences are compared only when the primary result is 0; two points with equal time and
        // sequences 7 and 3 give a positive result, so sequence 3 comes first. On a tie, arguments
        // that are not RunAcceptedPoint throw ClassCastException.
        return compare == 0 ? ComparisonsKt.compareValues(Long.valueOf(((RunAcceptedPoint) obj).getSequence()), Long.valueOf(((RunAcceptedPoint) obj2).getSequence())) : compare;
    }
}
