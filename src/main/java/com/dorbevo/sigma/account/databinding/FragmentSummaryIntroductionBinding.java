/*
 * Binds the summary-introduction layout: bind collects its image view, Rive animation view and
 * FontWeightTextView title under a ConstraintLayout root into final fields, or throws a
 * NullPointerException that names the first child it could not find.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.rive.runtime.kotlin.RiveAnimationView;
import com.dorbevo.sigma.account.R;
import me.simple.fwtv.FontWeightTextView;

public final class FragmentSummaryIntroductionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIntroduction;

  @NonNull
  public final RiveAnimationView riveView;

  @NonNull
  public final FontWeightTextView tvTitle;

  public FragmentSummaryIntroductionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIntroduction, @NonNull RiveAnimationView riveView, @NonNull FontWeightTextView tvTitle) {
    this.rootView = rootView;
    this.ivIntroduction = ivIntroduction;
    this.riveView = riveView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static FragmentSummaryIntroductionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block past the return, landing on the throw
    // with id still set to that child.
    missingId: {
      id = R.id.iv_introduction;
      ImageView ivIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroduction == null) {
        break missingId;
      }

      id = R.id.rive_view;
      RiveAnimationView riveView = ViewBindings.findChildViewById(rootView, id);
      if (riveView == null) {
        break missingId;
      }

      // If iv_introduction and rive_view are present but tv_title is not, id is R.id.tv_title when
      // the break happens, and that is the name reported.
      id = R.id.tv_title;
      FontWeightTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new FragmentSummaryIntroductionBinding((ConstraintLayout) rootView, ivIntroduction, riveView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
