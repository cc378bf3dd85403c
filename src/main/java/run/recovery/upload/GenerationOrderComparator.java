/*
 * Gives the same ordering as GenerationComparator: source generation through compareValues, with
 * null sorting first.
 */
package run.recovery.upload;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import run.recovery.store.RunAcceptedPoint;

public final class GenerationOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((RunAcceptedPoint)a).getSourceGeneration(), ((RunAcceptedPoint)b).getSourceGeneration());
    }
}
