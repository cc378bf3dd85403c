/*
 * Dispatches a Function0 call by lambdaId. Case 0 reports whether an IronBoxView's generation
 * differs from the one saved in capturedInt. The default reads a LazyListState and returns its
 * first visible index, possibly advanced by one, paired with the raw scroll offset.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Holds several no-argument lambdas; lambdaId picks the body.
 */
public final class CollectionSupplier implements Function0 {

    public final int lambdaId;

    public final Object captured;

    /**
     * Its meaning depends on lambdaId: a saved generation for case 0, and a scroll-offset
     * threshold for the default.
     */
    public final int capturedInt;

    public CollectionSupplier(Object captured, int capturedInt, int lambdaId) {
        this.lambdaId = lambdaId;
        this.captured = captured;
        this.capturedInt = capturedInt;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int firstIndex;
        switch (this.lambdaId) {
            case 0:
                // true once the view has moved on to another generation
                return ((IronBoxView) this.captured).generation != this.capturedInt;
            default:
                LazyListState lazyListState = (LazyListState) this.captured;
                int firstVisibleItemIndex = lazyListState.getFirstVisibleItemIndex();
                int firstVisibleItemScrollOffset = lazyListState.getFirstVisibleItemScrollOffset();
                int threshold = this.capturedInt;
                // Counts the first item as scrolled past once its offset reaches the threshold.
                // For example, with threshold 100 and index 4, offset 120 gives (5, 120) and
                // offset 80 gives (4, 80). A threshold of 0 or less never advances the index.
                if (threshold <= 0 || firstVisibleItemScrollOffset < threshold) {
                    firstIndex = firstVisibleItemIndex;
                } else {
                    firstIndex = firstVisibleItemIndex + 1;
                }
                return new Pair(Integer.valueOf(firstIndex), Integer.valueOf(firstVisibleItemScrollOffset));
        }
    }
}
