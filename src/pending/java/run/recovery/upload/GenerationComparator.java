package run.recovery.upload;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Comparator;

import run.recovery.store.RunAcceptedPoint;

/**
 * Orders RunAcceptedPoint values by generation only. Other element types fail on the cast.
 */
public final class GenerationComparator<T> implements Comparator<T> {
    @Override
    public final int compare(final T a, final T b) {
        return ComparisonHelper.compareValues(((RunAcceptedPoint)a).generation, ((RunAcceptedPoint)b).generation);
    }
}
