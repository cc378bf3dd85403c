package com.dorbevo.sigma.run.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * Has no bind method. Callers build it from views they already hold, and root is returned as
 * given.
 */
public final class LayoutRouteDetailBottomBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final FontWeightTextView text;

  public LayoutRouteDetailBottomBarBinding(@NonNull LinearLayout root,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull FontWeightTextView text) {
    this.root = root;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
