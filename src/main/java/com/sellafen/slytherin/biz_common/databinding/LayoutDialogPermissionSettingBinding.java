/*
 * Binds the six children of the layout_dialog_permission_setting layout under a ConstraintLayout
 * root: two ImageViews and four FontWeightTextViews. inflate builds the tree and passes its root
 * to bind. bind looks up each child by ID in a fixed order and throws a NullPointerException
 * naming the first ID it cannot find. Fields are public and final, so callers read views directly
 * and cannot swap them.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sellafen.slytherin.biz_common.R;
import me.simple.fwtv.FontWeightTextView;

public final class LayoutDialogPermissionSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final FontWeightTextView tvMessage;

  @NonNull
  public final FontWeightTextView tvNegative;

  @NonNull
  public final FontWeightTextView tvPositive;

  @NonNull
  public final FontWeightTextView tvTitle;

  /**
   * Public; views passed here are taken as given, without the existence checks bind performs.
   */
  public LayoutDialogPermissionSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivDesc, @NonNull FontWeightTextView tvMessage, @NonNull FontWeightTextView tvNegative, @NonNull FontWeightTextView tvPositive, @NonNull FontWeightTextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDesc = ivDesc;
    this.tvMessage = tvMessage;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPermissionSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent sets the root's layout params even when the root is not attached. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static LayoutDialogPermissionSettingBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still names the failed lookup. For example, with tv_negative missing, id
    // is R.id.tv_negative, and tv_positive and tv_title are not looked up.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_desc;
      ImageView ivDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivDesc == null) {
        break missingId;
      }

      id = R.id.tv_message;
      // Assigning to a FontWeightTextView local casts the lookup result, so a view of any other
      // class at tv_message throws ClassCastException.
      FontWeightTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      FontWeightTextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      FontWeightTextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontWeightTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new LayoutDialogPermissionSettingBinding((ConstraintLayout) rootView, ivClose, ivDesc, tvMessage, tvNegative, tvPositive, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
