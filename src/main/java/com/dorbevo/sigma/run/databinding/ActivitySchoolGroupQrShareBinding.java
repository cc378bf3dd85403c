/*
 * Holds direct references to the views of the activity_school_group_qr_share layout, so callers do
 * not have to search the view tree themselves. Callers either inflate the layout through one of
 * the two inflate overloads, which both end in bind, or pass an already inflated root straight to
 * bind. bind looks up each required child by resource ID in a fixed order. On the first one that
 * is absent it throws with that ID's resource name, so it never returns a partly filled object.
 * The root itself is not looked up but cast, so it must be a ConstraintLayout.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

public final class ActivitySchoolGroupQrShareBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; every other field is a view found
   * beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout llSaveButton;

  @NonNull
  public final TextView tvExitSchool;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvValidity;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView tvQuitGameStep3Text;

  public ActivitySchoolGroupQrShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToolBar,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivQrCode,
      @NonNull LinearLayout llSaveButton,
      @NonNull TextView tvExitSchool,
      @NonNull TextView tvGroupName,
      @NonNull TextView tvValidity,
      @NonNull TextView hintView,
      @NonNull TextView tvQuitGameStep3Text) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.ivBack = ivBack;
    this.ivQrCode = ivQrCode;
    this.llSaveButton = llSaveButton;
    this.tvExitSchool = tvExitSchool;
    this.tvGroupName = tvGroupName;
    this.tvValidity = tvValidity;
    this.hintView = hintView;
    this.tvQuitGameStep3Text = tvQuitGameStep3Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchoolGroupQrShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchoolGroupQrShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards still lets parent supply
    // layout params, and it means bind always receives the layout root rather than the parent that
    // inflate would return when attaching.
    View root = inflater.inflate(R.layout.activity_school_group_qr_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchoolGroupQrShareBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after any break it still holds the ID that was
    // not found, which the lines after the block turn into a readable name.
    int id;
    missingId: {
      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.ll_save_button;
      LinearLayout llSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (llSaveButton == null) {
        break missingId;
      }

      id = R.id.tv_exit_school;
      TextView tvExitSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvExitSchool == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.tv_quit_game_step3_text;
      TextView tvQuitGameStep3Text = ViewBindings.findChildViewById(rootView, id);
      if (tvQuitGameStep3Text == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // view is of any other type.
      return new ActivitySchoolGroupQrShareBinding((ConstraintLayout) rootView, clToolBar, ivBack, ivQrCode, llSaveButton, tvExitSchool, tvGroupName, tvValidity, hintView, tvQuitGameStep3Text);
    }
    // Reached only through a break; getResourceName turns the integer ID into its
    // package:type/entry form, so a missing iv_qr_code is reported by that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
