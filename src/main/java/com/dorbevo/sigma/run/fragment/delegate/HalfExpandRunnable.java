package com.dorbevo.sigma.run.fragment.delegate;

import android.view.View;
import android.view.ViewParent;

import logging.Logger;

import kotlin.ranges.RangesKt;

/**
 * Posted by BottomSheetDelegate.setupBottomSheet once the sheet is laid out: sets the half-expanded
 * ratio so the half-expanded sheet is 56% of the screen, then moves the map up above it.
 */
public final class HalfExpandRunnable implements Runnable {

    public final BottomSheetDelegate delegate;
    public final float screenHeight;

    public HalfExpandRunnable(BottomSheetDelegate delegate, float screenHeight) {
        this.delegate = delegate;
        this.screenHeight = screenHeight;
    }

    @Override
    public final void run() {
        ViewParent viewParent = delegate.binding.bottomSheet.getParent();
        View parent = viewParent instanceof View ? (View) viewParent : null;
        // The ratio is of the CoordinatorLayout's height; without a View parent it is a plain 0.56.
        float coordinatorHeight = parent != null ? parent.getHeight() : screenHeight;
        float halfExpandedRatio = delegate.computeHalfExpandedHeight() / coordinatorHeight;
        delegate.getBehavior().setHalfExpandedRatio(RangesKt.coerceIn(halfExpandedRatio, 0.1f, Math.nextAfter(1.0f, 0.0d)));
        Logger.debug("BottomSheetDelegate", "动态设置 halfExpandedRatio: 屏幕高度=" + screenHeight + "px, CoordinatorLayout高度=" + coordinatorHeight + "px, 实际比例=" + halfExpandedRatio);
        delegate.applyHalfExpandOffset();
    }
}
