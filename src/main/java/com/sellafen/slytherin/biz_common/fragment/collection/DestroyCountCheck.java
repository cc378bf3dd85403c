/*
 * Function0 that reports, as a Boolean, whether the fragment's destroy count now differs from the
 * count captured when this object was built.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import kotlin.jvm.functions.Function0;

public final class DestroyCountCheck implements Function0 {
    public final int expected;
    /**
     * Held as Object but always set from a PieceCollectionFragment, which invoke casts back.
     */
    public final Object fragment;

    public DestroyCountCheck(PieceCollectionFragment pieceCollectionFragment, int i) {
        this.fragment = pieceCollectionFragment;
        this.expected = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean z;
        PieceCollectionFragment pieceCollectionFragment = (PieceCollectionFragment) this.fragment;
        // Equal counts give false; any change since construction, up or down, gives true.
        if (pieceCollectionFragment.getDestroyCount() != this.expected) {
            z = true;
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
