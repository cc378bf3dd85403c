/*
 * Registered as a global layout listener; on every layout pass it checks sceneContainer's height.
 * The first pass that sees a positive height unregisters the listener and, if the fragment still
 * has a view, runs the callback. Passes that see a zero height leave it registered and wait for
 * the next layout.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/**
 * Waits until the scene container has a height, then runs the callback once.
 */
public final class FragmentHeightReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PieceCollectionFragment this$0;
    public final Function0<?> $callback;

    public FragmentHeightReadyListener(PieceCollectionFragment pieceCollectionFragment, Function0<?> sceneReadyAction) {
        this.this$0 = pieceCollectionFragment;
        this.$callback = sceneReadyAction;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View view = this.this$0.sceneContainer;
        if (view.getHeight() > 0) {
            View view2 = this.this$0.sceneContainer;
            // Unregistering before the view check makes this fire at most once, even when the
            // callback ends up being skipped.
            view2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // If the fragment's view was destroyed, the callback is dropped and never retried.
            if (this.this$0.getView() == null) {
                return;
            }
            this.$callback.invoke();
        }
    }
}
