/*
 * Wraps the sort-value comparator. On a tie it orders items by obtained time, newest first, and
 * treats a null time as 0. For example, equal sort values with times 200 and 100 put the 200 item
 * first. A null time sorts after every positive time.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Falls back to the newest obtained time when the primary comparison ties.
 */
public final class TieBreakComparator<T> implements Comparator {
  public final Comparator primary;

  @Override
  public final int compare(final Object first, final Object second) {
    int result = primary.compare(first, second);
    if (result == 0) {
      Long secondObtainedAt = ((PieceCollectionItem) second).getObtainedAt();
      Long d = secondObtainedAt == null ? Long.valueOf(0L) : secondObtainedAt;
      Long obtainedAt = ((PieceCollectionItem) first).getObtainedAt();
      // The arguments are swapped, second's time before first's, which makes this order
      // descending.
      result = ComparisonsKt.compareValues(d, obtainedAt == null ? Long.valueOf(0L) : obtainedAt);
    }
    return result;
  }

  public TieBreakComparator(SortKeyComparator sortKeyComparator) {
    primary = sortKeyComparator;
  }
}
