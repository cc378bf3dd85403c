/*
 * Gives typed access to the views of dialog_fragment_marathon_edit_time: a guideline, a time
 * wheel, and cancel and confirm texts inside a ConstraintLayout root. inflate creates the tree
 * detached, optionally adds it to a parent, and passes it to bind. bind looks the four views up in
 * a fixed order and fails on the first one that is absent. The fields are public and final, so
 * callers read the views directly after binding.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import me.simple.fwtv.FontWeightTextView;

public final class DialogFragmentMarathonEditTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLinePk;

  @NonNull
  public final TimeWheelLayout timeWheel;

  @NonNull
  public final FontWeightTextView tvMarathonEditTimeCancel;

  @NonNull
  public final FontWeightTextView tvMarathonEditTimeConfirm;

  /**
   * The two FontWeightTextView arguments share a type, so passing cancel and confirm in the wrong
   * order compiles and swaps the fields.
   */
  public DialogFragmentMarathonEditTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLinePk,
      @NonNull TimeWheelLayout timeWheel,
      @NonNull FontWeightTextView tvMarathonEditTimeCancel,
      @NonNull FontWeightTextView tvMarathonEditTimeConfirm) {
    this.rootView = rootView;
    this.guideLinePk = guideLinePk;
    this.timeWheel = timeWheel;
    this.tvMarathonEditTimeCancel = tvMarathonEditTimeCancel;
    this.tvMarathonEditTimeConfirm = tvMarathonEditTimeConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMarathonEditTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMarathonEditTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false uses it only for layout params. The root joins parent below only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_marathon_edit_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMarathonEditTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide_line_pk;
      Guideline guideLinePk = ViewBindings.findChildViewById(rootView, id);
      if (guideLinePk == null) {
        break missingId;
      }

      id = R.id.time_wheel;
      TimeWheelLayout timeWheel = ViewBindings.findChildViewById(rootView, id);
      if (timeWheel == null) {
        break missingId;
      }

      id = R.id.tv_marathon_edit_time_cancel;
      FontWeightTextView tvMarathonEditTimeCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvMarathonEditTimeCancel == null) {
        break missingId;
      }

      id = R.id.tv_marathon_edit_time_confirm;
      FontWeightTextView tvMarathonEditTimeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvMarathonEditTimeConfirm == null) {
        break missingId;
      }

      return new DialogFragmentMarathonEditTimeBinding((ConstraintLayout) rootView, guideLinePk, timeWheel, tvMarathonEditTimeCancel, tvMarathonEditTimeConfirm);
    }
    // getResourceName turns the last id tried into package:type/entry form. A missing confirm text
    // is therefore reported as ...:id/tv_marathon_edit_time_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
