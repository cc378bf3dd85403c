/*
 * Gives typed access to the views of the common alert dialog layout: title and message text,
 * cancel and confirm button frames with their text views, and two divider views. inflate creates
 * the layout and always passes its root to bind. bind resolves the eight children in declaration
 * order and throws on the first one that is missing. The root must be an RConstraintLayout and the
 * button frames RFrameLayouts, and all text is shown through FontWeightTextView.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;

import me.simple.fwtv.FontWeightTextView;

/**
 * The views of dialog_fragment_common_alert; BindingFactory looks them up and passes them in this
 * order.
 */
public final class DialogFragmentCommonAlertBinding implements ViewBinding {
  @NonNull
  public final RConstraintLayout rootView;

  /**
   * Declared as a plain View, so callers get no widget-specific methods; any view type with this
   * ID satisfies bind. The same holds for verticalDivider.
   */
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
  public final FontWeightTextView tvTitle;

  @NonNull
  public final View verticalDivider;

  public DialogFragmentCommonAlertBinding(@NonNull RConstraintLayout rootView,
      @NonNull View horizontalDivider,
      @NonNull RFrameLayout rlCancel, @NonNull RFrameLayout rlConfirm,
      @NonNull FontWeightTextView tvCancel, @NonNull FontWeightTextView tvConfirm,
      @NonNull FontWeightTextView tvMessage, @NonNull FontWeightTextView tvTitle,
      @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.rlCancel = rlCancel;
    this.rlConfirm = rlConfirm;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCommonAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the returned root has no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCommonAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attaching afterwards keeps the value handed to bind equal to the
    // layout root even when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_common_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCommonAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the failing ID available
    // for the message after the block.
    missingId: {
      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.rl_cancel;
      // findChildViewById returns the generic type by an unchecked cast, so a view of the wrong
      // class under this ID fails with ClassCastException at this assignment, not with the null
      // check below.
      RFrameLayout rlCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlCancel == null) {
        break missingId;
      }

      id = R.id.rl_confirm;
      RFrameLayout rlConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rlConfirm == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      FontWeightTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      FontWeightTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_message;
      FontWeightTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontWeightTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top element is not an RConstraintLayout
      // fails here with ClassCastException.
      return new DialogFragmentCommonAlertBinding((RConstraintLayout) rootView, horizontalDivider, rlCancel, rlConfirm, tvCancel, tvConfirm, tvMessage, tvTitle, verticalDivider);
    }
    // Turns the numeric ID into a readable resource name; a missing tv_title, for instance, yields
    // a message ending in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
