package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class ViewShareSchoolRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View topLine;

  @NonNull
  public final View bottomLine;

  /**
   * getRoot() returns this first argument, rootView, not the public root field. The two are
   * separate parameters, so callers can pass different layouts and get different views from each.
   */
  public ViewShareSchoolRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout root,
      @NonNull FontWeightTextView time, @NonNull FontWeightTextView textView,
      @NonNull View topLine, @NonNull View bottomLine,
      @NonNull FontWeightTextView schoolTextView, @NonNull FontWeightTextView textView2) {
    this.rootView = rootView;
    this.icon = icon;
    this.root = root;
    this.topLine = topLine;
    this.bottomLine = bottomLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
