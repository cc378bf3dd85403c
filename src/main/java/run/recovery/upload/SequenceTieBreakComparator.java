/*
 * Sorts RunAcceptedPoint values by the wrapped GenerationComparator and then by ascending
 * sequence. The planner uses it to put local points in durable order.
 */
package run.recovery.upload;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import run.recovery.store.RunAcceptedPoint;

public final class SequenceTieBreakComparator<T> implements Comparator<T> {
    public final Comparator primaryComparator;
 
    public SequenceTieBreakComparator(GenerationComparator comparator) {
        this.primaryComparator = comparator;
    }
 
    @Override
    public final int compare(T a, T b) {
        int compare = primaryComparator.compare(a, b);
        // Example: two points with generation 2 and sequences 10 and 4 give a positive result, so
        // the point with sequence 4 sorts first.
        return compare == 0
            ? ComparisonsKt.compareValues(
                    Long.valueOf(((RunAcceptedPoint)a).getSequence()),
                    Long.valueOf(((RunAcceptedPoint)b).getSequence()))
            : compare;
    }
}
