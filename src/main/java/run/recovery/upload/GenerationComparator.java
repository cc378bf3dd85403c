/*
 * Compares RunAcceptedPoint values by source generation only, with compareValues, which sorts a
 * null generation before any value.
 */
package run.recovery.upload;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import run.recovery.store.RunAcceptedPoint;

public final class GenerationComparator<T> implements Comparator<T> {
    @Override
    public final int compare(final T a, final T b) {
        return ComparisonsKt.compareValues(((RunAcceptedPoint)a).getSourceGeneration(), ((RunAcceptedPoint)b).getSourceGeneration());
    }
}
