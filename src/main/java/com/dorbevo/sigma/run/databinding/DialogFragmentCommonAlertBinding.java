package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.ruffian.library.widget.RFrameLayout;

import me.simple.fwtv.FontWeightTextView;

/**
 * The views of dialog_fragment_common_alert; BindingFactory looks them up and passes them in this
 * order.
 */
public final class DialogFragmentCommonAlertBinding {
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final RFrameLayout rlCancel;

  @NonNull
  public final RFrameLayout rlConfirm;

  @NonNull
  public final FontWeightTextView tvCancel;

  @NonNull
  public final FontWeightTextView tvConfirm;

  @NonNull
  public final FontWeightTextView tvMessage;

  @NonNull
  public final View verticalDivider;

  public DialogFragmentCommonAlertBinding(@NonNull View horizontalDivider,
      @NonNull RFrameLayout rlCancel, @NonNull RFrameLayout rlConfirm,
      @NonNull FontWeightTextView tvCancel, @NonNull FontWeightTextView tvConfirm,
      @NonNull FontWeightTextView tvMessage, @NonNull View verticalDivider) {
    this.horizontalDivider = horizontalDivider;
    this.rlCancel = rlCancel;
    this.rlConfirm = rlConfirm;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.verticalDivider = verticalDivider;
  }
}
