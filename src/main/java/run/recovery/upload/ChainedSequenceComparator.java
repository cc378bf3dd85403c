/*
 * Orders RunAcceptedPoint values with the wrapped comparator and breaks ties by ascending
 * sequence.
 */
package run.recovery.upload;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import run.recovery.store.RunAcceptedPoint;

public final class ChainedSequenceComparator<T> implements Comparator<T> {
    public final Comparator primaryComparator;

    public ChainedSequenceComparator(final GenerationOrderComparator comparator) {
        this.primaryComparator = comparator;
    }

    @Override
    public final int compare(final T a, final T b) {
        final int compare = primaryComparator.compare(a, b);
        int n;
        if (compare == 0) {
            // Example: with equal generations and sequences 7 and 3, the result is positive, so
            // sequence 3 sorts first.
            n = ComparisonsKt.compareValues(Long.valueOf(((RunAcceptedPoint)a).getSequence()), Long.valueOf(((RunAcceptedPoint)b).getSequence()));
        }
        else {
            n = compare;
        }
        return n;
    }
}
