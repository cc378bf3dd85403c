package com.sellafen.slytherin.biz_common.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvodex.utils.core.KeyboardUtils;

import logging.Logger;

/**
 * 编辑弹窗的底部面板回调：向下拖动时收起键盘，面板折叠时关闭弹窗
 *
 */

public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback{

    /**
     * The last state received in onStateChanged. onSlide uses it to tell user drags apart from
     * other movement, and it starts at 0.
     */
    public int lastState;

    /**
     * The previous offset, compared with the new one to detect downward movement.
     */
    public float lastSlideOffset;

    public final Dialog dialog;

    public final EditDialog editDialog;


    public SheetCallback(Dialog dialog, EditDialog editDialog) {
        this.dialog = dialog;
        this.editDialog = editDialog;
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        lastState = newState;
        Logger.info("AddJourneyEventDialog", String.valueOf(newState));
        // dialog must be a BottomSheetDialog, because it is cast when the sheet collapses.
        // Collapsing closes the whole dialog.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            ((BottomSheetDialog) dialog).dismiss();
        }
    }

    /**
     * Called when the bottom sheet is being dragged.
     *
     * @param bottomSheet The bottom sheet view.
     * @param slideOffset The new offset of this bottom sheet within [-1,1] range. Offset increases
     *                    as this bottom sheet is moving upward. From 0 to 1 the sheet is between collapsed and
     *                    expanded states and from -1 to 0 it is between hidden and collapsed states.
     */
    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // The keyboard is hidden only while the user drags downward below 0.8. For example, 0.9 to
        // 0.7 while dragging hides it, but 0.7 to 0.75 does not.
        if (slideOffset - lastSlideOffset < 0f && slideOffset < 0.8f && lastState == BottomSheetBehavior.STATE_DRAGGING) {
            // This requires editDialog.binding, so the dialog's view must already exist.
            KeyboardUtils.hideKeyboard(editDialog.binding.editView);
        }
        lastSlideOffset = slideOffset;
        Logger.info("AddJourneyEventDialog", "slideOffset =》" + slideOffset);
    }
}
