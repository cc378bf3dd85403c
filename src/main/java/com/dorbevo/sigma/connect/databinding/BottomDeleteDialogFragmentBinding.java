/*
 * Holds the seven views of the delete dialog's layout in final fields, so callers reach each one
 * directly; nothing is looked up or checked here, and the caller supplies every view.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binds bottom_delete_dialog_fragment: the message, the divider and the cancel and confirm
 * buttons. Built by the dialog from views it has already found.
 */
public final class BottomDeleteDialogFragmentBinding implements ViewBinding {
  public final RConstraintLayout root;

  public final View horizontalDivider;

  public final RFrameLayout rlCancel;

  public final RFrameLayout rlConfirm;

  public final FontWeightTextView tvCancel;

  public final FontWeightTextView tvConfirm;

  public final FontWeightTextView tvMessage;

  /**
   * Stores each argument as given, with no null or type checks, so a null passed here surfaces
   * only when a caller uses that field.
   */
  public BottomDeleteDialogFragmentBinding(RConstraintLayout root, View horizontalDivider,
      RFrameLayout rlCancel, RFrameLayout rlConfirm, FontWeightTextView tvCancel,
      FontWeightTextView tvConfirm, FontWeightTextView tvMessage) {
    this.root = root;
    this.horizontalDivider = horizontalDivider;
    this.rlCancel = rlCancel;
    this.rlConfirm = rlConfirm;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
  }

  /**
   * Returns the same root that was passed in, typed as RConstraintLayout.
   */
  @Override
  public RConstraintLayout getRoot() {
    return root;
  }
}
