package com.dorbevo.sigma.run.fragment.delegate;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbevo.sigma.run.view.BottomSheetNestedScrollView;

/**
 * Registered by BottomSheetDelegate.setupBottomSheet. Every state change vibrates (through the
 * delegate's own checks), and once the sheet settles its content scrolls only when it is fully
 * expanded; the app bar follows, then the delegate's state listener is told.
 */
public final class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final BottomSheetDelegate delegate;

    public BottomSheetStateCallback(BottomSheetDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        delegate.vibrateOnStateChange(newState);
        // Dragging and settling leave the scroll state as it is until the sheet comes to rest.
        if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
            boolean expanded = newState == BottomSheetBehavior.STATE_EXPANDED;
            BottomSheetNestedScrollView nestedScrollView = bottomSheet instanceof BottomSheetNestedScrollView
                    ? (BottomSheetNestedScrollView) bottomSheet
                    : null;
            if (nestedScrollView != null) {
                nestedScrollView.setNestedScrollingEnabled(expanded);
                nestedScrollView.setScrollDisabled(!expanded);
            }
            if (expanded) {
                delegate.enableRecyclerViewScroll();
                delegate.unblockViewPagerVerticalScroll();
            } else {
                delegate.disableRecyclerViewScroll();
                delegate.blockViewPagerVerticalScroll();
            }
        }
        delegate.updateAppBarScrolling();
        if (delegate.callback != null) {
            delegate.callback.invoke(newState);
        }
    }

    /**
     * Sliding changes nothing here; the sheet's effects follow its settled states.
     */
    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
