/*
 * Bottom-sheet callback for EditDialog that hides the keyboard during a downward drag and
 * dismisses the dialog once the sheet collapses. It keeps the last offset and state between calls
 * to tell drag direction.
 */
package com.sellafen.slytherin.biz_common.dialog;

import android.app.Dialog;
import android.view.View;

import com.sellafen.slytherin.biz_common.databinding.DialogEditLayoutBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvodex.utils.core.KeyboardUtils;

import logging.Logger;

public final class EditDialog$SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final Dialog dialog;
    /**
     * Previous offset. It starts at 0, so a first call counts as downward only for a negative
     * offset.
     */
    public float slideOffset;
    public final EditDialog editDialog;
    /**
     * Last state from onStateChanged. The keyboard check needs 1,
     * BottomSheetBehavior.STATE_DRAGGING, to be recorded here first.
     */
    public int state;

    public EditDialog$SheetCallback(Dialog dialog, EditDialog editDialog) {
        this.dialog = dialog;
        this.editDialog = editDialog;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        // moving down below 0.8 while the user drags the sheet (state 1)
        if (slideOffset - this.slideOffset < 0.0f && slideOffset < 0.8f && this.state == 1) {
            DialogEditLayoutBinding dialogEditLayoutBinding = this.editDialog.binding;
            KeyboardUtils.hideKeyboard(dialogEditLayoutBinding.editView);
        }
        this.slideOffset = slideOffset;
        Logger.log("AddJourneyEventDialog", "slideOffset =》" + slideOffset);
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        this.state = newState;
        Logger.log("AddJourneyEventDialog", String.valueOf(newState));
        // 4 is STATE_COLLAPSED. The cast assumes the dialog passed to the constructor is a
        // BottomSheetDialog.
        if (newState == 4) {
            ((BottomSheetDialog) this.dialog).dismiss();
        }
    }
}
