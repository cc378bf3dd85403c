package run.recovery.upload;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Comparator;

import run.recovery.store.RunAcceptedPoint;

public final class SequenceTieBreakComparator<T> implements Comparator<T> {
    public final Comparator primaryComparator;
 
    /**
     * The primary order is fixed to generation.
     */
    public SequenceTieBreakComparator(GenerationComparator comparator) {
        this.primaryComparator = comparator;
    }
 
    @Override
    public final int compare(T a, T b) {
        // Sequence is consulted only when generations are equal.
        int compare = primaryComparator.compare(a, b);
        return compare == 0
            ? ComparisonHelper.compareValues(
                    Long.valueOf(((RunAcceptedPoint)a).sequence),
                    Long.valueOf(((RunAcceptedPoint)b).sequence))
            : compare;
    }
}
