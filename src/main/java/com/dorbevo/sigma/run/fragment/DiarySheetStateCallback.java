/*
 * Lighter bottom sheet callback for CallaRenNewFragment. It stores only settled states in the view
 * model and refreshes the location button offset on every state change and every slide. It never
 * touches the top sheet or the content container.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel;

public final class DiarySheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final CallaRenNewFragment fragment;

    public DiarySheetStateCallback(CallaRenNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(View sheet, int newState) {
        CallaRenNewViewModel viewModel = fragment.getViewModel();
        // For example, STATE_EXPANDED is stored, but STATE_DRAGGING during a gesture is not.
        if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
            viewModel.setBottomSheetState(newState);
        }
        fragment.updateLocationButtonOffset();
    }

    @Override
    public final void onSlide(View sheet, float progress) {
        fragment.updateLocationButtonOffset();
    }
}
