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

    public final int capturedInt;

    public CollectionSupplier(Object obj, int i11, int i12) {
        this.lambdaId = i12;
        this.captured = obj;
        this.capturedInt = i11;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i11;
        switch (this.lambdaId) {
            case 0:
                // true once the view has moved on to another generation
                return ((IronBoxView) this.captured).generation != this.capturedInt;
            default:
                LazyListState lazyListState = (LazyListState) this.captured;
                int firstVisibleItemIndex = lazyListState.getFirstVisibleItemIndex();
                int firstVisibleItemScrollOffset = lazyListState.getFirstVisibleItemScrollOffset();
                int i12 = this.capturedInt;
                // When the first item is scrolled by at least capturedInt pixels, the next item
                // counts as first. For example, threshold 40 with offset 50 at index 3 gives 4. A
                // threshold of zero or less turns this off.
                if (i12 <= 0 || firstVisibleItemScrollOffset < i12) {
                    i11 = firstVisibleItemIndex;
                } else {
                    i11 = firstVisibleItemIndex + 1;
                }
                return new Pair(Integer.valueOf(i11), Integer.valueOf(firstVisibleItemScrollOffset));
        }
    }
}
