/*
 * Bottom sheet callback for CallaRenNewFragment. It records the sheet's state in the view model
 * and keeps the location button offset in step with every state change and every slide. It also
 * locks or unlocks dragging of the fragment's top sheet based on the bottom sheet's state. When
 * the bottom sheet is hidden, it shows the content container again, restores pending state and
 * posts a deferred action.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel;

public final class DiaryBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public DiaryBottomSheetCallback(CallaRenNewFragment fragment) {
        this.fragment = fragment;
    }

    public final CallaRenNewFragment fragment;

    @Override
    public final void onStateChanged(View sheet, int newState) {
        CallaRenNewViewModel viewModel = fragment.getViewModel();
        // only settled states are stored, not dragging or settling
        if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
            viewModel.setBottomSheetState(newState);
        }
        // This runs on every state, including dragging and settling, unlike the view-model store
        // above.
        fragment.updateLocationButtonOffset();

        // The top sheet can be dragged only while the bottom sheet is hidden. Expanded, collapsed
        // and half-expanded lock it, and dragging or settling leave its current setting unchanged.
        switch (newState) {
            case BottomSheetBehavior.STATE_EXPANDED:
            case BottomSheetBehavior.STATE_COLLAPSED:
                fragment.getTopSheetBehavior().setDraggable(false);
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                fragment.getTopSheetBehavior().setDraggable(true);
                break;
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                fragment.getTopSheetBehavior().setDraggable(false);
                break;
        }

        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.getBinding().contentContainer.setVisibility(View.VISIBLE);
            fragment.restorePendingState();
            // The action is posted to the container's queue, so CallaRenDeferredAction runs on a
            // later message-loop turn, after the visibility change and the restore above.
            fragment.getBinding().contentContainer.post(new CallaRenDeferredAction(0, fragment));
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        fragment.updateLocationButtonOffset();
    }
}
