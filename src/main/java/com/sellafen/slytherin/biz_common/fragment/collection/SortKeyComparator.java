/*
 * Orders collection items by ascending sort value through Kotlin's compareValues, which puts a
 * null value before any non-null value.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class SortKeyComparator<T> implements Comparator {

  @Override
  public final int compare(final Object first, final Object second) {
    return ComparisonsKt.compareValues(((PieceCollectionItem) first).getSortValue(), ((PieceCollectionItem) second).getSortValue());
  }

}
