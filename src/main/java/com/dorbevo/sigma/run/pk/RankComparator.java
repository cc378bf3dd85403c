/*
 * Casts both arguments to kotlin.Pair and compares their second components with compareValues, so
 * a null sorts before any value.
 */
package com.dorbevo.sigma.run.pk;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import kotlin.Pair;

// Orders rank items by their rank value.
public final class RankComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues((Comparable) ((Pair) first).getSecond(), (Comparable) ((Pair) second).getSecond());
    }
}
