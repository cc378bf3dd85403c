/*
 * Runs a callback on the first layout pass of the card scene group, whatever size the group has at
 * that point, provided the fragment still has a view.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/**
 * Runs the callback once, after the next layout pass of the card scene group.
 */
public final class FragmentLayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PieceCollectionFragment this$0;
    public final Function0<?> $callback;

    public FragmentLayoutOnceListener(PieceCollectionFragment pieceCollectionFragment, Function0<?> sceneLayoutAction) {
        this.this$0 = pieceCollectionFragment;
        this.$callback = sceneLayoutAction;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View view = this.this$0.cardSceneGroup;
        // The listener removes itself on the first pass whatever happens next, so if the
        // fragment's view is gone by then the callback is lost for good.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.this$0.getView() == null) {
            return;
        }
        this.$callback.invoke();
    }
}
