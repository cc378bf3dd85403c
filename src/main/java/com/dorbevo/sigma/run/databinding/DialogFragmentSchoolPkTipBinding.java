/*
 * Binds dialog_fragment_school_pk_tip, a ConstraintLayout with a guideline and two tip texts of
 * different text classes. inflate and bind share one path: inflate detached, attach if asked, then
 * resolve guide_line_pk, tv_pk_top_tip and tv_start_run_tip in that order. Any absent child stops
 * the lookups and raises a NullPointerException carrying that child's resource name.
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
import com.ixrara.slytherin.core.widget.TextViewPlus;
import me.simple.fwtv.FontWeightTextView;

public final class DialogFragmentSchoolPkTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLinePk;

  @NonNull
  public final FontWeightTextView tvPkTopTip;

  @NonNull
  public final TextViewPlus tvStartRunTip;

  public DialogFragmentSchoolPkTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLinePk,
      @NonNull FontWeightTextView tvPkTopTip,
      @NonNull TextViewPlus tvStartRunTip) {
    this.rootView = rootView;
    this.guideLinePk = guideLinePk;
    this.tvPkTopTip = tvPkTopTip;
    this.tvStartRunTip = tvStartRunTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSchoolPkTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSchoolPkTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so bind sees the same tree whether or not it is
    // attached; addView then appends it to parent.
    View root = inflater.inflate(R.layout.dialog_fragment_school_pk_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSchoolPkTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide_line_pk;
      Guideline guideLinePk = ViewBindings.findChildViewById(rootView, id);
      if (guideLinePk == null) {
        break missingId;
      }

      id = R.id.tv_pk_top_tip;
      FontWeightTextView tvPkTopTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPkTopTip == null) {
        break missingId;
      }

      id = R.id.tv_start_run_tip;
      TextViewPlus tvStartRunTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRunTip == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Binding a tree whose root has another class throws
      // ClassCastException, but only after all three lookups succeed.
      return new DialogFragmentSchoolPkTipBinding((ConstraintLayout) rootView, guideLinePk, tvPkTopTip, tvStartRunTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
