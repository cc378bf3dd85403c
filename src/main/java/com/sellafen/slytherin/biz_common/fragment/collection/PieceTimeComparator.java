/*
 * Comparison runs with the arguments swapped: the second item's time is the left operand, which
 * yields descending order. Undated items fall behind every positive time.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders pieces by obtainedAt, newest first; a missing time counts as 0.
 */
public final class PieceTimeComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t11, Object t12) {
        // For example, if t11 has time 5 and t12 has 9, compareValues(9, 5) is positive, so t11
        // sorts after t12 and the 9 item comes first.
        Long l11 = ((PieceCollectionItem) t12).getObtainedAt();
        long rightTime = l11 != null ? l11.longValue() : 0L;
        Long l12 = ((PieceCollectionItem) t11).getObtainedAt();
        return ComparisonsKt.compareValues(Long.valueOf(rightTime), Long.valueOf(l12 != null ? l12.longValue() : 0L));
    }
}
