package run.recovery.upload;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Comparator;

import run.recovery.store.RunAcceptedPoint;

/**
 * Same ordering as GenerationComparator: generation only, and the elements must be
 * RunAcceptedPoint.
 */
public final class GenerationOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonHelper.compareValues(((RunAcceptedPoint)a).generation, ((RunAcceptedPoint)b).generation);
    }
}
